package com.google.tagmanager;

/**
 * In-memory Key/Value cache interface.
 */
interface Cache<K, V> {
  /**
   * Adds the key and value to the cache.
   */
  void put(K k, V v);
  /**
   * Returns the value associated with {@code k}
   */
  V get(K k);
}

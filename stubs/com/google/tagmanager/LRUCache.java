// Stand-in for a missing part of the Tag Manager v3 copy under src/main/java/com/google/tagmanager:
// a least-recently-used cache bounded by the sizer's total.
package com.google.tagmanager;

import android.util.LruCache;

class LRUCache<K, V> implements Cache<K, V> {
  private final LruCache<K, V> cache;

  LRUCache(int maxSize, final CacheFactory.Sizer<K, V> sizer) {
    cache = new LruCache<K, V>(maxSize) {
      @Override
      protected int sizeOf(K key, V value) {
        return sizer.size(key, value);
      }
    };
  }

  @Override
  public void put(K key, V value) {
    cache.put(key, value);
  }

  @Override
  public V get(K key) {
    return cache.get(key);
  }
}

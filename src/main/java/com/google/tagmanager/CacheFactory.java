package com.google.tagmanager;

import android.os.Build;

/**
  * Cache factory. Returns a {@link SizeBoundedCache} below SDK 12 and an
  * {@link LRUCache} on SDK 12+.
  */
class CacheFactory<K, V> {
  /**
   * Interface for computing the size of a key/value pair
   */
  public interface Sizer<K, V> {
    int size(K k, V v);
  }

  /**
   * Counts each entry as 1, so with this sizer the limit becomes an entry count.
   */
  @SuppressWarnings("unchecked")
  final Sizer<K,V> sizer = new DefaultSizer(this);

  public CacheFactory() {}

  /**
   * Returns a new {@link Cache}. When running on API levels > 11, {@link LRUCache}
   * is returned. For older platforms, {@link SizeBoundedCache} is returned.
   */
  public Cache<K, V> newCache(int unitlimit, Sizer<K, V> sizer) {
    // Non-positive limits are rejected before any implementation is chosen.
    if (unitlimit <= 0) {
      throw new IllegalArgumentException("maxSize <= 0");
    }

    // Platforms below API level 12 use the HashMap based SizeBoundedCache.
    if (getSdkInt() < 12) {
      return new SizeBoundedCache<K, V>(unitlimit, sizer);
    }
    return new LRUCache<K,V>(unitlimit, sizer);
  }

  /**
   * This is package-private and not final, so a subclass can report a different API level.
   */
  int getSdkInt() {
    return android.os.Build.VERSION.SDK_INT;
  }
}

package com.google.tagmanager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * {@link Cache} implementation based on a {@link HashMap}. This cache does not
 * implement LRU semantics: when the max size is exceeded on write, entries are
 * evicted in the map's iteration order until the size constraint is satisfied.
 * Used on API levels &lt; 12.
 */
class SizeBoundedCache<K, V> implements Cache<K, V> {
  /**
   * currentSize is the sum of sizer results over stored entries, kept in step on every insert and
   * eviction.
   */
  private final Map<K, V> entries = new HashMap<K, V>();
  private final int maxSize;
  private final CacheFactory.Sizer<K, V> sizer;
  private int currentSize;

  SizeBoundedCache(int maxSize, CacheFactory.Sizer<K, V> sizer) {
    this.maxSize = maxSize;
    this.sizer = sizer;
  }

  @Override
  public synchronized void put(K key, V value) {
    if (key == null || value == null) {
      throw new NullPointerException("key == null || value == null");
    }

    // The new pair's size is counted before eviction, so the loop makes room for it, and the new
    // entry is never evicted by its own put.
    currentSize += sizer.size(key, value);
    if (currentSize > maxSize) {
      Iterator<Map.Entry<K, V>> entryIter = entries.entrySet().iterator();
      while (entryIter.hasNext()) {
        Map.Entry<K, V> entry = entryIter.next();
        currentSize -= sizer.size(entry.getKey(), entry.getValue());
        entryIter.remove();

        // Eviction stops as soon as the total fits. If the new pair alone exceeds maxSize, every
        // existing entry is removed and the new one is still stored.
        if (currentSize <= maxSize) {
          break;
        }
      }
    }
    entries.put(key, value);
  }

  @Override
  public synchronized V get(K key) {
    return entries.get(key);
  }
}

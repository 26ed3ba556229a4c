package com.google.tagmanager;

import java.util.List;

/**
 * ResourceStore provides methods to store Resources in a backing store.
 */
interface ResourceStore {

  /**
   * Persists the given resources in the backing store.
   */
  void store(List<CachedResource> containers);

  boolean isEmpty();
}

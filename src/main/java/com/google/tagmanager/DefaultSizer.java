package com.google.tagmanager;

/**
 * Sizer that evaluates every item in the cache to be of equal size.
 */
class DefaultSizer implements CacheFactory.Sizer {
  final CacheFactory factory;
  DefaultSizer(CacheFactory factory) {
    this.factory = factory;
  }

  @Override
  public int size(Object k, Object v) {
    // Every pair counts as 1 whatever its key or value, so limits count entries.
    return 1;
  }
}

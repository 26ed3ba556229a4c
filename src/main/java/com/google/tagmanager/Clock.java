package com.google.tagmanager;

/**
 * Time source for refresh scheduling, in the same units as System.currentTimeMillis.
 */
interface Clock {
  /**
   * Returns the current time in milliseconds.
   */
  long currentTimeMillis();
}

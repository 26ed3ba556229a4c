/*
 * Queues work for later execution: arbitrary Runnables, or a hit identified by its path.
 */
package com.google.tagmanager;

interface Dispatcher {

  void post(Runnable r);

  void postHit(String path);

}

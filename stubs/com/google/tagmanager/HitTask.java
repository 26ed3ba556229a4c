// Stand-in for a missing part of the Tag Manager v3 copy under src/main/java/com/google/tagmanager:
// hands one hit posted on a DispatchThread to its backend, when it has one.
package com.google.tagmanager;

class HitTask implements Runnable {
  final DispatchThread thread;
  final Dispatcher dispatcher;
  final long hitTime;
  final String path;

  HitTask(DispatchThread thread, Dispatcher dispatcher, long hitTime, String path) {
    this.thread = thread;
    this.dispatcher = dispatcher;
    this.hitTime = hitTime;
    this.path = path;
  }

  @Override
  public void run() {
    HitTracker backend = thread.backend;
    if (backend == null) {
      Log.w("No backend for hit: " + path);
    } else if (!backend.sendHit(path)) {
      Log.w("Hit not sent: " + path);
    }
  }
}

/*
 * Single background thread that runs queued Runnables one at a time in queue order. postHit wraps
 * a path and its timestamp in a HitTask and queues it. getInstance lazily creates the shared
 * instance, and the constructor starts the thread. After a task throws, shutdown is set: later
 * tasks are still taken from the queue but are no longer run.
 */
package com.google.tagmanager;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.LinkedBlockingQueue;

class DispatchThread extends Thread implements Dispatcher {
  final Context context; 
  volatile HitTracker backend;
  private final java.util.concurrent.LinkedBlockingQueue<Runnable> queue
      = new java.util.concurrent.LinkedBlockingQueue<Runnable>();
  private volatile boolean shutdown = false;
  private volatile boolean finished = false;
  
  private DispatchThread(Context context) {
    super("GAThread");
    // Keeps the application context so that the thread does not hold on to the caller's context. A
    // null context stays null.
    if (context != null) {
      this.context = context.getApplicationContext();
    } else {
      this.context = context;
    }
    
    // The thread starts inside the constructor, so the loop is already running when getInstance
    // returns.
    this.start();
  }
  
  private static DispatchThread instance;
  
  static DispatchThread getInstance(Context context) {
    if (instance == null) {
      instance = new DispatchThread(context);
    }
    return instance;
  }
  
  @Override
  public void postHit(String path) {
    // The hit time is taken when the hit is posted, not when it runs.
    this.postHitAt(path, System.currentTimeMillis());
  }
  
  void postHitAt(String path, long hitTime) {
    this.post(new HitTask(this, this, hitTime, path));
  }

  @Override
  public void post(Runnable runnable) {
    queue.add(runnable);
  }
  
  /**
   * Renders the stack trace into a byte buffer through a PrintStream and decodes it with the
   * platform default charset.
   */
  private String stackTraceToString(Throwable t) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(baos);
    t.printStackTrace(ps);
    ps.flush();
    return new String(baos.toByteArray());
  }

  @Override
  public void run() {
    while (!finished) {
      try {
        try {
          Runnable runnable = queue.take();
          // Once shutdown is set, take keeps draining the queue and each task is dropped.
          if (!shutdown) {
            runnable.run();
          }
        } catch (InterruptedException e) {
          // An interrupt is logged at info level and the loop continues.
          Log.i(e.toString());
        }
      } catch (Throwable t) {
        // Any other Throwable, including one thrown by a task, stops every later task from
        // running.
        Log.e("Error on GAThread: " + stackTraceToString(t));
        Log.e("Google Analytics is shutting down.");
        shutdown = true;
      }
    }
  }
}

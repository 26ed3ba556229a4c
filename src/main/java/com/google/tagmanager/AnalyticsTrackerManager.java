/*
 * Hands out Analytics trackers from one lazily created GoogleAnalytics instance and routes that
 * library's log output into this package's Log. getTracker initializes the instance before
 * delegating, but closeTracker uses the field directly, so it expects getTracker to have been
 * called first.
 */
package com.google.tagmanager;

import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

/*
 * Manages the lifecycle of {@code com.google.analytics.tracking.android.Tracker} objects.
 */
class AnalyticsTrackerManager {
  private Context context;
  private GoogleAnalytics analytics;

  AnalyticsTrackerManager(Context context) {
    this.context = context;
  }

  public Tracker getTracker(String tablePrefix) {
    ensureInitialized();
    return analytics.getTracker(tablePrefix);
  }

  public void closeTracker(Tracker tableTracker) {
    analytics.closeTracker(tableTracker.getName());
  }

  /**
   * Synchronized so that concurrent first calls create and configure the shared instance only
   * once.
   */
  private synchronized void ensureInitialized() {
    if (analytics == null) {
      analytics = GoogleAnalytics.getInstance(context);
      analytics.setLogger(new AnalyticsLogger());
    }
  }

  /**
   * Maps each Analytics logger callback onto a Log call: d to error, b to info, a(String) to
   * verbose and c to warn.
   */
  static class AnalyticsLogger implements com.google.analytics.tracking.android.Logger {
    @Override
    public void d(String msg) {
      Log.e(msg);
    }

    @Override
    public void a(Exception exception) {
      Log.e("", exception);
    }

    @Override
    public void b(String msg) {
      Log.i(msg);
    }

    @Override
    public void a(String msg) {
      Log.v(msg);
    }

    @Override
    public void c(String msg) {
      Log.w(msg);
    }

    @Override
    public LogLevel a() {
      Logger.LogLevel t3Logger = Log.getLogLevel();
      // A null level from Log falls back to ERROR.
      return (t3Logger == null) ? LogLevel.ERROR : convertLogLevel(t3Logger);
    }

    @Override
    public void a(LogLevel level) {
      // Setting the level here only logs a warning, so the reported level always follows Log's
      // level.
      Log.w("GA uses GTM logger. Please use TagManager.getLogger().setLogLevel(LogLevel) instead.");
    }

    /**
     * Collapses levels pairwise, for example DEBUG becomes INFO and NONE becomes ERROR; the return
     * after the switch yields ERROR for any level not listed.
     */
    private static LogLevel convertLogLevel(Logger.LogLevel t3Logger) {
      switch (t3Logger) {
        case NONE:
        case ERROR:
          return LogLevel.ERROR;
        case WARNING:
          return LogLevel.WARNING;
        case INFO:
        case DEBUG:
          return LogLevel.INFO;
        case VERBOSE:
          return LogLevel.VERBOSE;
      }

      return LogLevel.ERROR;
    }
  }
}

/*
 * Forwards messages to android.util.Log under one fixed tag and drops those the configured level
 * filters out. Each method compares enum ordinals, so which messages print depends on the
 * declaration order of LogLevel. No method here changes the level after construction.
 */
package com.google.tagmanager;

/**
 * Basic Logger which only prints warning and error messages by default to the
 * Android standard log.
 */
class DefaultLogger implements Logger {
  /**
   * Every message is written under this tag, so the output of all levels can be filtered together.
   */
  private static final String LOG_TAG = "GoogleTagManager";

  private LogLevel level;

  public DefaultLogger() {
    // The default is WARNING, and since no setter exists the level stays at WARNING.
    level = LogLevel.WARNING;
  }

  @Override
  public void error(String message) {
    // Same guard in every method: a message prints only when the configured level's ordinal is not
    // greater than the ordinal of the message's own level.
    if (level.ordinal() <= LogLevel.ERROR.ordinal()) {
      android.util.Log.e(LOG_TAG, message);
    }
  }

  @Override
  public void error(String message, Throwable e) {
    if (level.ordinal() <= LogLevel.ERROR.ordinal()) {
      android.util.Log.e(LOG_TAG, message, e);
    }
  }

  @Override
  public void warn(String message) {
    if (level.ordinal() <= LogLevel.WARNING.ordinal()) {
      android.util.Log.w(LOG_TAG, message);
    }
  }

  @Override
  public void warn(String message, Throwable e) {
    if (level.ordinal() <= LogLevel.WARNING.ordinal()) {
      android.util.Log.w(LOG_TAG, message, e);
    }
  }

  @Override
  public void info(String message) {
    if (level.ordinal() <= LogLevel.INFO.ordinal()) {
      android.util.Log.i(LOG_TAG, message);
    }
  }

  @Override
  public void info(String message, Throwable e) {
    if (level.ordinal() <= LogLevel.INFO.ordinal()) {
      android.util.Log.i(LOG_TAG, message, e);
    }
  }
  @Override
  public void debug(String message) {
    if (level.ordinal() <= LogLevel.DEBUG.ordinal()) {
      android.util.Log.d(LOG_TAG, message);
    }
  }

  @Override
  public void debug(String message, Throwable e) {
    if (level.ordinal() <= LogLevel.DEBUG.ordinal()) {
      android.util.Log.d(LOG_TAG, message, e);
    }
  }
  @Override
  public void verbose(String message) {
    if (level.ordinal() <= LogLevel.VERBOSE.ordinal()) {
      android.util.Log.v(LOG_TAG, message);
    }
  }

  @Override
  public void verbose(String message, Throwable e) {
    if (level.ordinal() <= LogLevel.VERBOSE.ordinal()) {
      android.util.Log.v(LOG_TAG, message, e);
    }
  }

  @Override
  public LogLevel getLogLevel() {
    // Reports the fixed level that every guard in this class compares against.
    return level;
  }
}

// Stand-in for a missing part of the Tag Manager v3 copy under src/main/java/com/google/tagmanager:
// static logging through a DefaultLogger.
package com.google.tagmanager;

final class Log {

  private static final Logger LOGGER = new DefaultLogger();

  private Log() {}

  static void e(String message) {
    LOGGER.error(message);
  }

  static void e(String message, Throwable t) {
    LOGGER.error(message, t);
  }

  static void w(String message) {
    LOGGER.warn(message);
  }

  static void i(String message) {
    LOGGER.info(message);
  }

  static void v(String message) {
    LOGGER.verbose(message);
  }

  static Logger.LogLevel getLogLevel() {
    return LOGGER.getLogLevel();
  }
}

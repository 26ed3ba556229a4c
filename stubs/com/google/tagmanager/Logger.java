// Stand-in for a missing part of the Tag Manager v3 copy under src/main/java/com/google/tagmanager:
// the library's logger, with its levels from most to least verbose.
package com.google.tagmanager;

interface Logger {

  enum LogLevel { VERBOSE, DEBUG, INFO, WARNING, ERROR, NONE }

  void error(String message);

  void error(String message, Throwable t);

  void warn(String message);

  void warn(String message, Throwable t);

  void info(String message);

  void info(String message, Throwable t);

  void debug(String message);

  void debug(String message, Throwable t);

  void verbose(String message);

  void verbose(String message, Throwable t);

  LogLevel getLogLevel();
}

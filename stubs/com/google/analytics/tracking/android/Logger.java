// Stand-in for Google Analytics v3 (Logger), under the method names the Tag Manager copy implements:
// a = verbose, b = info, c = warn, d = error, a(Exception) = error, a() = getLogLevel, a(LogLevel) = setLogLevel.
package com.google.analytics.tracking.android;

public interface Logger {

	enum LogLevel {
		VERBOSE, INFO, WARNING, ERROR
	}

	void a(String message);

	void b(String message);

	void c(String message);

	void d(String message);

	void a(Exception exception);

	LogLevel a();

	void a(LogLevel level);
}

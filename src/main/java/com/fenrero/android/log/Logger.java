/*
 * Every public level method funnels into one private routine that formats the text, appends a
 * stack trace when a throwable is given, and writes one entry at the chosen priority. Overloads
 * without a tag use the default tag, and a null tag falls back to it as well.
 */
package com.fenrero.android.log;

import android.util.Log;

/**
 * Static logging front of the framework and the app: formats the message with
 * {@link String#format(String, Object...)} when arguments are given and writes it through
 * {@link android.util.Log}.
 */
public final class Logger {

	private static final String DEFAULT_TAG = "Fenrero";

	private Logger() {
	}

	public static void v(String message, Object... args) {
		log(Log.VERBOSE, DEFAULT_TAG, message, null, args);
	}

	public static void v(String tag, String message, Object... args) {
		log(Log.VERBOSE, tag, message, null, args);
	}

	public static void d(String message, Object... args) {
		log(Log.DEBUG, DEFAULT_TAG, message, null, args);
	}

	public static void d(String tag, String message, Object... args) {
		log(Log.DEBUG, tag, message, null, args);
	}

	public static void d(String tag, String message, Throwable t, Object... args) {
		log(Log.DEBUG, tag, message, t, args);
	}

	public static void i(String message, Object... args) {
		log(Log.INFO, DEFAULT_TAG, message, null, args);
	}

	public static void i(String tag, String message, Object... args) {
		log(Log.INFO, tag, message, null, args);
	}

	public static void i(String tag, String message, Throwable t, Object... args) {
		log(Log.INFO, tag, message, t, args);
	}

	public static void w(String message, Object... args) {
		log(Log.WARN, DEFAULT_TAG, message, null, args);
	}

	public static void w(String tag, String message, Object... args) {
		log(Log.WARN, tag, message, null, args);
	}

	public static void w(String tag, String message, Throwable t, Object... args) {
		log(Log.WARN, tag, message, t, args);
	}

	public static void e(String message, Object... args) {
		log(Log.ERROR, DEFAULT_TAG, message, null, args);
	}

	public static void e(String tag, String message, Object... args) {
		log(Log.ERROR, tag, message, null, args);
	}

	public static void e(String tag, String message, Throwable t, Object... args) {
		log(Log.ERROR, tag, message, t, args);
	}

	private static void log(int priority, String tag, String message, Throwable t, Object... args) {
		String text = format(message, args);
		if (t != null) {
			// The trace goes on a new line after the formatted text, within the same log entry.
			text = text + '\n' + Log.getStackTraceString(t);
		}
		Log.println(priority, tag == null ? DEFAULT_TAG : tag, text);
	}

	/**
	 * Formatting never throws. A null message prints as the text null, and no arguments leave the
	 * message untouched, so a lone percent sign survives. A bad pattern falls back to appending
	 * each argument after a space: format("count %d", "x") gives "count %d x".
	 */
	private static String format(String message, Object... args) {
		if (message == null) {
			return "null";
		}
		if (args == null || args.length == 0) {
			return message;
		}
		try {
			return String.format(message, args);
		} catch (java.util.IllegalFormatException e) {
			StringBuilder sb = new StringBuilder(message);
			for (Object arg : args) {
				sb.append(' ').append(arg);
			}
			return sb.toString();
		}
	}
}

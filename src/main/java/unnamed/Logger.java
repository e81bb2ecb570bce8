/*
 * Sends log lines to Android's log under ImageLoader.TAG. Each public method picks a priority and
 * passes to log, which formats the message and, when a throwable is given, adds its stack trace
 * below the message.
 */
package unnamed;

import android.util.Log;

/** Common logger for whole application package */
public final class Logger {

	private static final String traceFormat = "%1$s\n%2$s";

	private Logger() {
	}

	public static void d(String message, Object... args) {
		log(Log.DEBUG, null, message, args);
	}

	public static void i(String message, Object... args) {
		log(Log.INFO, null, message, args);
	}

	public static void w(String message, Object... args) {
		log(Log.WARN, null, message, args);
	}

	public static void e(Throwable ex) {
		log(Log.ERROR, ex, null);
	}

	public static void e(String message, Object... args) {
		log(Log.ERROR, null, message, args);
	}

	public static void e(Throwable ex, String message, Object... args) {
		log(Log.ERROR, ex, message, args);
	}

	private static void log(int priority, Throwable ex, String message, Object... args) {
		// Formatting happens only when arguments are given, so a message without arguments is
		// printed unchanged, including any percent signs.
		if (args.length > 0) message = String.format(message, args);

		String log;
		if (ex == null) {
			log = message;
		} else {
			// e(Throwable) passes no message, so the throwable's own message is used as the first
			// line.
			String logMessage = message == null ? ex.getMessage() : message;
			String logBody = Log.getStackTraceString(ex);
			log = String.format(traceFormat, logMessage, logBody);
		}
		Log.println(priority, ImageLoader.TAG, log);
	}
}

package elearning.base.util;

import android.util.Log;

/**
 * Writes to the Android log.
 */
public class LogUtil {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}

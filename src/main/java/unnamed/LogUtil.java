package unnamed;

import android.util.Log;

/**
 * Error log of the SDK's statistics and scholarship code.
 */
public class LogUtil {

	private static final String TAG = "SSReader";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}

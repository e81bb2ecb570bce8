package unnamed;

import android.os.StrictMode;

import edu.zalteno.whdx.BuildConfig;

/**
 * Turns on StrictMode in debug builds, so disk and network access on the main thread and leaked
 * database objects are logged.
 */
public class StrictModeHelper {

	public static void enableStrictMode() {
		if (BuildConfig.DEBUG) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
					.detectNetwork().penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().build());
		}
	}
}

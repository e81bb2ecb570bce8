package elearning.base.util;

import android.content.Context;

import java.io.File;

import elearning.base.util.download.FileUtil;

/**
 * App-wide helpers.
 */
public class Utiles {

	/**
	 * Deletes the app's own data folders (cache, files, web view data and the like). lib is the
	 * installed code; shared_prefs and databases stay because they are open in this process, and
	 * the user's entries in them are cleared by the caches.
	 */
	public static void clearApplicationData(Context context) {
		File[] children = new File(context.getApplicationInfo().dataDir).listFiles();
		if (children != null) {
			for (File child : children) {
				String name = child.getName();
				if (!name.equals("lib") && !name.equals("shared_prefs") && !name.equals("databases")) {
					FileUtil.deleteFile(child);
				}
			}
		}
	}
}

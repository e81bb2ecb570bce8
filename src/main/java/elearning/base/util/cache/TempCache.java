package elearning.base.util.cache;

import com.elnoren.core.DroidApplication;

import java.io.File;

import elearning.base.util.download.FileUtil;

/**
 * Temporary files in the app's cache folder.
 */
public class TempCache {

	/** Deletes everything in the cache folder; the folder itself stays. */
	public static void clear() {
		File[] files = DroidApplication.getContext().getCacheDir().listFiles();
		if (files != null) {
			for (File file : files) {
				FileUtil.deleteFile(file);
			}
		}
	}
}

package elearning.base.util.download;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * File helpers for downloads.
 */
public class FileUtil {

	private static final long KB = 1024;
	private static final long MB = KB * 1024;
	private static final long GB = MB * 1024;

	/** Example: 1536 gives "1.50KB", 5242880 gives "5.00MB", 100 gives "100B". */
	public static String formatSize(long size) {
		DecimalFormat format = new DecimalFormat("0.00");
		if (size >= GB) {
			return format.format((double) size / GB) + "GB";
		} else if (size >= MB) {
			return format.format((double) size / MB) + "MB";
		} else if (size >= KB) {
			return format.format((double) size / KB) + "KB";
		}
		return size + "B";
	}

	/** Bytes free on the storage that downloads are written to. */
	public static long readSystemFlashAvailableSize() {
		return Environment.getExternalStorageDirectory().getUsableSpace();
	}

	/** Creates the file with its missing parent folders; an existing file is kept as it is. */
	public static void createNewFile(String path) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Deletes a file, or a folder with everything in it. */
	public static void deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}
}

/*
 * Finds storage mount points and the course files on them, and keeps a persistent id-to-path
 * cache. getMounts gathers candidate directories from /proc/mounts, vold.fstab and
 * StorageManager's getVolumePaths, falling back to the primary external storage directory.
 * getPathsMap scans those mounts once, sorting package files and ELearning.xml catalogues into
 * lists under the KEY_ constants. notifyMountChanged drops both results so the next call rescans,
 * while savePath and getPath go through UserReqCache under this class's tag.
 */
package config;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;

import elearning.base.util.cache.UserReqCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

public class ExternalStorage {

	public static final String KEY_MSF = "MSF";
	public static final String KEY_MSF_ELEARNING = "MSF_ELEARNING";
	public static final String KEY_XNJD_ELEARNING = "XNJD_ELEARNING";
	public static final String KEY_RES_ELEARNING = "RES_ELEARNING";

	private static final String TAG = "ExternalStorage";

	private static ExternalStorage externalStorage;
	private HashMap<String, List<String>> pathsMap;
	private List<File> mounts;
	private Context context;
	private boolean scanned;

	private ExternalStorage(Context context) {
		this.pathsMap = new HashMap<String, List<String>>();
		this.mounts = new ArrayList<File>();
		this.scanned = false;
		this.context = context;
	}

	public static ExternalStorage getInstance(Context context) {
		if (ExternalStorage.externalStorage == null) {
			ExternalStorage.externalStorage = new ExternalStorage(context);
		}
		return ExternalStorage.externalStorage;
	}

	public void destory() {
		// Only the static reference is cleared; an instance still held elsewhere keeps its lists.
		ExternalStorage.externalStorage = null;
	}

	public void notifyMountChanged() {
		this.pathsMap.clear();
		this.mounts.clear();
		this.scanned = false;
	}

	public Map<String, ?> getCachePathsMap() {
		return UserReqCache.getAll(TAG);
	}

	public HashMap<String, List<String>> getPathsMap() {
		if (!this.scanned) {
			// Depth 2 covers files directly in a mount or one folder below: mount/a/x.msf is
			// found, mount/a/b/x.msf is not.
			this.filterPaths(this.getMounts().toArray(new File[this.mounts.size()]), 2);
			this.scanned = true;
			for (String key : this.pathsMap.keySet()) {
				List<String> paths = this.pathsMap.get(key);
				if (paths != null) {
					for (String path : paths) {
						Log.e(key, path);
					}
				}
			}
		}
		return this.pathsMap;
	}

	public List<File> getMounts() {
		// Mounts are collected once and reused until notifyMountChanged clears the list.
		if (this.mounts.size() == 0) {
			this.addToMounts(this.readMountsFile());
			this.addToMounts(this.readVoldFile());
			this.addToMounts(this.readSystemMethod(this.context));
			if (this.mounts.size() == 0) {
				this.mounts.add(Environment.getExternalStorageDirectory());
			}
		}
		return this.mounts;
	}

	public void savePath(String key, String path) {
		UserReqCache.put(TAG, key, path);
	}

	public String getPath(String key) {
		// Falls back to an empty string for an unknown key; CourseFactory treats empty as no
		// stored path.
		return UserReqCache.get(TAG, key, "");
	}

	private void filterPaths(File[] files, int countDown) {
		if (files == null || files.length == 0 || countDown < 0) {
			return;
		}

		for (File temp : files) {
			// 过滤不需要搜索的腾讯文件。
			if (temp.getName().toLowerCase(Locale.ENGLISH).equals("tencent")) {
				continue;
			}
			if (temp.isFile()) {
				String fileName = temp.getName();
				if (fileName.endsWith(".msf")) {
					addToMap(KEY_MSF, temp.getPath());
				} else if (fileName.equalsIgnoreCase("ELearning.xml")) {
					// The parent folder picks the list; for the first two named folders the loop
					// then stops, so this folder's remaining entries, subfolders included, are not
					// scanned.
					String name = temp.getParentFile().getName();
					if (name.equals("XNJDDE")) {
						addToMap(KEY_XNJD_ELEARNING, temp.getPath());
						break;
					} else if (name.equals("QingShuPAD")) {
						addToMap(KEY_RES_ELEARNING, temp.getPath());
						break;
					} else {
						addToMap(KEY_MSF_ELEARNING, temp.getPath());
					}
				}
			} else {
				filterPaths(temp.listFiles(), countDown - 1);
			}
		}
	}

	private void addToMap(String key, String path) {
		List<String> temp = this.pathsMap.get(key);
		if (temp == null) {
			temp = new ArrayList<String>();
			this.pathsMap.put(key, temp);
		}
		temp.add(path);
	}

	/**
	 * A candidate is kept only if it exists, is a directory with nonzero total space, and is not
	 * canonically the same as a mount already added, so storage listed by several sources appears
	 * once.
	 */
	private final void addToMounts(List<String> newPathList) {
		for (String newPath : newPathList) {
			File findFile = new File(newPath);

			if (this.mounts.contains(newPath) || !findFile.exists() || !findFile.isDirectory() || findFile.getTotalSpace() == 0) {
				continue;
			}

			boolean hasSameFile = false;
			for (File mount : this.mounts) {
				try {
					if (mount.getCanonicalFile().equals(findFile.getCanonicalFile())) {
						hasSameFile = true;
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (!hasSameFile) {
				Log.e("mount", newPath);
				this.mounts.add(findFile);
			}

		}
	}

	private final List<String> readMountsFile() {
		List<String> paths = new ArrayList<String>();
		try {
			File file = new File("/proc/mounts");
			Scanner scanner = new Scanner(file);
			while (scanner.hasNext()) {
				String line = scanner.nextLine();
				// Only vold block devices are taken; the mount point is the second space-separated
				// field.
				if (line.startsWith("/dev/block/vold/")) {
					String mountPoint = line.split(" ")[1];
					paths.add(mountPoint);
				}
			}
			return paths;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paths;
	}

	private final List<String> readVoldFile() {
		List<String> paths = new ArrayList<String>();
		try {
			File file = new File("/system/etc/vold.fstab");
			Scanner scanner = new Scanner(file);
			while (scanner.hasNext()) {
				String line = scanner.nextLine();
				if (line.startsWith("dev_mount")) {
					// The mount point is the third field, cut at the first colon if one is
					// present.
					String mountPoint = line.split(" ")[2];
					if (mountPoint.contains(":")) {
						int i = mountPoint.indexOf(":");
						mountPoint = mountPoint.substring(0, i);
					}
					paths.add(mountPoint);
				}
			}
			return paths;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paths;
	}

	private final List<String> readSystemMethod(Context context) {
		List<String> paths = new ArrayList<String>();
		try {
			StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

			// getVolumePaths is called by reflection; any failure yields an empty list, and the
			// other sources still count.
			String[] temp = (String[]) sm.getClass().getMethod("getVolumePaths").invoke(sm);
			for (String string : temp) {
				paths.add(string);
			}
			return paths;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paths;
	}

}

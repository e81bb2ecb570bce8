package com.gartetor.imagecache.util;

import java.io.File;

import unnamed.FileNameGenerators;

/**
 * Folders of the image and cover caches, under the SDK's home folder.
 */
public class PathUtil {

	public static String homeFolerPath;

	/** The file of an image URL in the images folder. */
	public static String getLocalImagePath(String url) {
		return getLocalImagePath(url, "");
	}

	/** The same, the file name led by pre. */
	public static String getLocalImagePath(String url, String pre) {
		return path("images", pre + FileNameGenerators.createFileNameGenerator().generate(url));
	}

	/** The file of an icon URL in the icons folder. */
	public static String getLocalIconPath(String url) {
		return path("icons", FileNameGenerators.createFileNameGenerator().generate(url));
	}

	public static String getLocalIconPathById(String id) {
		return path("icons", id);
	}

	public static String getLocalCoverPath(String id) {
		return path("covers", id);
	}

	private static String path(String folder, String name) {
		return homeFolerPath + File.separator + folder + File.separator + name;
	}
}

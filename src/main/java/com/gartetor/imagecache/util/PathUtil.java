package com.gartetor.imagecache.util;

/**
 * Folders of the image and cover caches, under the SDK's home folder.
 */
public class PathUtil {

	public static String homeFolerPath;
}

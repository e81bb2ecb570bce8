package elearning.player.streammediaplayer.util;

import config.ResourceFactory;

import java.net.URI;

/**
 * Where the files of a downloaded HLS video live: BASE_PATH_ON_SDCARD/HLS/<courseId>/<videoName>/.
 */
public class M3u8Util {

	/**
	 * The local file for url (the playlist, a segment or the key) of a video of a course, named
	 * after the last part of the url's path. Example: "http://h/v/seg1.ts", "7", "intro" gives
	 * BASE_PATH_ON_SDCARD + "/HLS/7/intro/seg1.ts".
	 */
	public static String getAbsolutePath(String url, String courseId, String videoName) {
		String path = URI.create(url).getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		return ResourceFactory.BASE_PATH_ON_SDCARD + "/HLS/" + courseId + "/" + videoName + "/" + name;
	}
}

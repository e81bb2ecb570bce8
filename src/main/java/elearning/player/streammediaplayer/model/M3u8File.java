package elearning.player.streammediaplayer.model;

import elearning.player.streammediaplayer.util.M3u8Util;

import java.io.File;

/**
 * The m3u8 playlist of one HLS video of a course, and where it is kept on storage.
 */
public class M3u8File {

	private String url;
	private String courseId;
	/** The video's name; its files are kept in a folder of this name. */
	private String fileName;

	public M3u8File(String url, String courseId, String fileName) {
		this.url = url;
		this.courseId = courseId;
		this.fileName = fileName;
	}

	public String getUrl() {
		return url;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getFileName() {
		return fileName;
	}

	/** The local playlist file, next to the video's segments (see M3u8Util). */
	public String getAbsolutePath() {
		return M3u8Util.getAbsolutePath(url, courseId, fileName);
	}

	public String getFolderPath() {
		return new File(getAbsolutePath()).getParent();
	}
}

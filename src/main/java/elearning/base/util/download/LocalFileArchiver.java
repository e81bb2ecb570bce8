package elearning.base.util.download;

import config.Course;
import config.FSFile;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Download lengths of one course's files, which are downloaded loose and then archived into the
 * course's msf package (ResourceFactory.addFileToMsf). One archiver per course cache path.
 */
public class LocalFileArchiver {

	private static Map<String, LocalFileArchiver> archivers = new HashMap<String, LocalFileArchiver>();

	private Course course;

	private LocalFileArchiver(Course course) {
		this.course = course;
	}

	public synchronized static LocalFileArchiver getInstance(Course course) {
		LocalFileArchiver archiver = archivers.get(course.getCachePath());
		if (archiver == null) {
			archiver = new LocalFileArchiver(course);
			archivers.put(course.getCachePath(), archiver);
		}
		return archiver;
	}

	/** Drops the archiver of the course with this cache path; the next getInstance makes a new one. */
	public synchronized static void destory(String cachePath) {
		archivers.remove(cachePath);
	}

	/**
	 * The length of a loose file; once the file is archived (its entry in the package's file table,
	 * whose id is the file name, has an offset), the length recorded there; else 0.
	 */
	public long getFileLength(File file) {
		if (file.exists()) {
			return file.length();
		}
		if (course.fileSystem != null) {
			FSFile fsFile = course.fileSystem.findFileById(file.getName());
			if (fsFile != null && fsFile.offset >= 0) {
				return fsFile.length;
			}
		}
		return 0;
	}
}

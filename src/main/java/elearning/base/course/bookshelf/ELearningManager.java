package elearning.base.course.bookshelf;

import config.Resource;
import config.ResourceFactory;

/**
 * Courses on storage as the course pages reach them; ResourceFactory does the loading.
 */
public class ELearningManager {

	public static final String BASE_PATH_ON_SDCARD = ResourceFactory.BASE_PATH_ON_SDCARD;

	/**
	 * Loads a Resource/Course.xml (plain file or inside an .msf package); null when it cannot be read.
	 */
	public static Resource loadResource(String path) {
		return ResourceFactory.loadResource(path);
	}
}

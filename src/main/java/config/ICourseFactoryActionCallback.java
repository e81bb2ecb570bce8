package config;

/**
 * Told what a queued course action gave.
 */
public interface ICourseFactoryActionCallback {

	/** The course the action produced, or null when there is none (deleted or not found). */
	void resultCourse(Course course);

	void onCourseDeletingProgressChanged(int progress);
}

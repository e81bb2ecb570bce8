package config;

import java.util.HashMap;

/**
 * One course's link to the CourseFactory queue: the action to run next, its argument (object,
 * such as the source path for CREATE), and the callbacks bound under their keys.
 */
public class CourseFactoryBridge {

	public Course course;
	public String courseId;
	public CourseFactory.CourseFactoryAction action;
	public Object object;

	private final CourseFactory courseFactory;
	private final HashMap<String, ICourseFactoryActionCallback> callbacks = new HashMap<String, ICourseFactoryActionCallback>();

	public CourseFactoryBridge(CourseFactory courseFactory, Course course) {
		this.courseFactory = courseFactory;
		this.course = course;
		this.courseId = course.id;
	}

	public synchronized void addCallBack(String key, ICourseFactoryActionCallback callback) {
		callbacks.put(key, callback);
	}

	public void doAction(CourseFactory.CourseFactoryAction action) {
		this.action = action;
		courseFactory.addTask(courseId);
	}

	/**
	 * The bridge's course keeps its web data and takes the local data of the course found (its
	 * package path is what a later DELETE removes); null resets that data.
	 */
	public synchronized void resultCourse(Course course) {
		if (course == null) {
			this.course.removeLocalData();
		} else if (course != this.course) {
			this.course.setLocalDataFromResource(course);
			this.course.absolutePath = course.absolutePath;
			this.course.fileSystem = course.fileSystem;
			this.course.version = course.version;
		}
		for (ICourseFactoryActionCallback callback : callbacks.values()) {
			callback.resultCourse(course);
		}
	}

	public synchronized void onCourseDeletingProgressChanged(int progress) {
		for (ICourseFactoryActionCallback callback : callbacks.values()) {
			callback.onCourseDeletingProgressChanged(progress);
		}
	}
}

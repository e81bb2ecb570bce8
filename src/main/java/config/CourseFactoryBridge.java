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

	public synchronized void resultCourse(Course course) {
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

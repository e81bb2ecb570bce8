package elearning.base.course.homework.zgny.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;

/**
 * The homework list manager of ZGNY, with the base behaviour.
 */
public class HomeworkManager extends BaseHomeworkManager {

	public HomeworkManager(Context context, String courseId) {
		super(context, courseId, null);
	}
}

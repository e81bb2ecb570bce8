package elearning.base.course.homework.dllg.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;

/**
 * The homework list manager of DLLG, with the base behaviour.
 */
public class HomeworkManager extends BaseHomeworkManager {

	public HomeworkManager(Context context, String courseId) {
		super(context, courseId, null);
	}
}

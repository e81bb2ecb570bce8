package elearning.base.course.homework.dllg.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;

/**
 * The homework content manager of DLLG, with the base behaviour.
 */
public class HomeworkContentManager extends BaseHomeworkContentManager {

	public HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

package elearning.base.course.homework.dzkd.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;

/**
 * The homework content manager of DZKD, with the base behaviour.
 */
public class DZKD_HomeworkContentManager extends BaseHomeworkContentManager {

	public DZKD_HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

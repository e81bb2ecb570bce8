package elearning.base.course.homework.xnjd.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;

/**
 * The homework content manager of XNJD, with the base behaviour.
 */
public class XNJD_HomeworkContentManager extends BaseHomeworkContentManager {

	public XNJD_HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

package elearning.base.course.homework.qsxt.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;

/**
 * The homework content manager of QSXT, with the base behaviour.
 */
public class QSXT_HomeworkContentManager extends BaseHomeworkContentManager {

	public QSXT_HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

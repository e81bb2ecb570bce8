package elearning.base.course.homework.qsxt.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;

/**
 * The homework list manager of QSXT, with the base behaviour.
 */
public class QSXT_HomeworkManager extends BaseHomeworkManager {

	public QSXT_HomeworkManager(Context context, String courseId) {
		super(context, courseId, null);
	}
}

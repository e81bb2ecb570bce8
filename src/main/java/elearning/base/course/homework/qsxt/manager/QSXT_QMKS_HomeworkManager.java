package elearning.base.course.homework.qsxt.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;

/**
 * The homework list manager of QSXT qmks, with the base behaviour.
 */
public class QSXT_QMKS_HomeworkManager extends BaseHomeworkManager {

	public QSXT_QMKS_HomeworkManager(Context context, String courseId) {
		super(context, courseId, null);
	}
}

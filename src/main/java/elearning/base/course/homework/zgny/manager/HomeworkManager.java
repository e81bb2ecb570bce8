package elearning.base.course.homework.zgny.manager;

import android.content.Context;

import elearning.base.course.homework.qsxt.manager.QSXT_HomeworkManager;

/**
 * The homework list manager of ZGNY: QSXT's, on the UFS exercise service.
 */
public class HomeworkManager extends QSXT_HomeworkManager {

	public HomeworkManager(Context context, String courseId) {
		super(context, courseId);
	}
}

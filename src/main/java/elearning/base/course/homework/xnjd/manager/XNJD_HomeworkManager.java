package elearning.base.course.homework.xnjd.manager;

import android.content.Context;

import elearning.base.course.homework.qsxt.manager.QSXT_HomeworkManager;

/**
 * The homework list manager of XNJD: QSXT's, on the UFS exercise service.
 */
public class XNJD_HomeworkManager extends QSXT_HomeworkManager {

	public XNJD_HomeworkManager(Context context, String courseId) {
		super(context, courseId);
	}
}

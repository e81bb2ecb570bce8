package elearning.base.course.homework.dzkd.manager;

import android.content.Context;

import elearning.base.course.homework.qsxt.manager.QSXT_HomeworkManager;

/**
 * The homework list manager of DZKD: QSXT's, on the UFS exercise service.
 */
public class DZKD_HomeworkManager extends QSXT_HomeworkManager {

	public DZKD_HomeworkManager(Context context, String courseId) {
		super(context, courseId);
	}
}

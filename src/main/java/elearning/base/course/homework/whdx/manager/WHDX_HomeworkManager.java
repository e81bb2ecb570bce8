package elearning.base.course.homework.whdx.manager;

import android.content.Context;

import elearning.base.course.homework.qsxt.manager.QSXT_HomeworkManager;

/**
 * The homework list manager of WHDX: QSXT's, on the UFS exercise service.
 */
public class WHDX_HomeworkManager extends QSXT_HomeworkManager {

	public WHDX_HomeworkManager(Context context, String courseId) {
		super(context, courseId);
	}
}

package elearning.base.course.homework.whdx.manager;

import android.content.Context;

import elearning.base.course.homework.qsxt.manager.QSXT_HomeworkContentManager;

/**
 * The homework content manager of WHDX: QSXT's, on the UFS exercise service.
 */
public class WHDX_HomeworkContentManager extends QSXT_HomeworkContentManager {

	public WHDX_HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

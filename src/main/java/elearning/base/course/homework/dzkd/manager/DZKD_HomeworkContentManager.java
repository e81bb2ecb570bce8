package elearning.base.course.homework.dzkd.manager;

import android.content.Context;

import elearning.base.course.homework.qsxt.manager.QSXT_HomeworkContentManager;

/**
 * The homework content manager of DZKD: QSXT's, on the UFS exercise service.
 */
public class DZKD_HomeworkContentManager extends QSXT_HomeworkContentManager {

	public DZKD_HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

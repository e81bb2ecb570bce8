package elearning.base.course.homework.xnjd.manager;

import android.content.Context;

import elearning.base.course.homework.qsxt.manager.QSXT_HomeworkContentManager;

/**
 * The homework content manager of XNJD: QSXT's, on the UFS exercise service.
 */
public class XNJD_HomeworkContentManager extends QSXT_HomeworkContentManager {

	public XNJD_HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

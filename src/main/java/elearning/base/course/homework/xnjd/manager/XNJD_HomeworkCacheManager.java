package elearning.base.course.homework.xnjd.manager;

import android.content.Context;

import elearning.base.course.homework.qsxt.manager.QSXT_HomeworkCacheManager;

/**
 * The homework answer cache of XNJD: QSXT's, on the UFS exercise service.
 */
public class XNJD_HomeworkCacheManager extends QSXT_HomeworkCacheManager {

	public XNJD_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

package elearning.base.course.homework.dzkd.manager;

import android.content.Context;

import elearning.base.course.homework.qsxt.manager.QSXT_HomeworkCacheManager;

/**
 * The homework answer cache of DZKD: QSXT's, on the UFS exercise service.
 */
public class DZKD_HomeworkCacheManager extends QSXT_HomeworkCacheManager {

	public DZKD_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

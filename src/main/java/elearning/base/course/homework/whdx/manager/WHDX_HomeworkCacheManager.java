package elearning.base.course.homework.whdx.manager;

import android.content.Context;

import elearning.base.course.homework.qsxt.manager.QSXT_HomeworkCacheManager;

/**
 * The homework answer cache of WHDX: QSXT's, on the UFS exercise service.
 */
public class WHDX_HomeworkCacheManager extends QSXT_HomeworkCacheManager {

	public WHDX_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

package elearning.base.course.homework.qsxt.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;

/**
 * The homework answer cache of QSXT qmks, with the base behaviour.
 */
public class QSXT_QMKS_HomeworkCacheManager extends BaseHomeworkCacheManager {

	public QSXT_QMKS_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

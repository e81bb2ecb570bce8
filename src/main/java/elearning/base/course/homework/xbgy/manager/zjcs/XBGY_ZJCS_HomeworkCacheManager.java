package elearning.base.course.homework.xbgy.manager.zjcs;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;

/**
 * The homework answer cache of XBGY zjcs, with the base behaviour.
 */
public class XBGY_ZJCS_HomeworkCacheManager extends BaseHomeworkCacheManager {

	public XBGY_ZJCS_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

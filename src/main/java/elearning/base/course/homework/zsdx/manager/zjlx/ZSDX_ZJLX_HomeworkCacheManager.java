package elearning.base.course.homework.zsdx.manager.zjlx;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;

/**
 * The homework answer cache of ZSDX zjlx, with the base behaviour.
 */
public class ZSDX_ZJLX_HomeworkCacheManager extends BaseHomeworkCacheManager {

	public ZSDX_ZJLX_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

package elearning.base.course.homework.zsdx.manager.kczy;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;

/**
 * The homework answer cache of ZSDX kczy, with the base behaviour.
 */
public class ZSDX_KCZY_HomeworkCacheManager extends BaseHomeworkCacheManager {

	public ZSDX_KCZY_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

package elearning.base.course.homework.whdx.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;

/**
 * The homework answer cache of WHDX, with the base behaviour.
 */
public class WHDX_HomeworkCacheManager extends BaseHomeworkCacheManager {

	public WHDX_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

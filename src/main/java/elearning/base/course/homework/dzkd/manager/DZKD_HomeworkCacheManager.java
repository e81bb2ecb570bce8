package elearning.base.course.homework.dzkd.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;

/**
 * The homework answer cache of DZKD, with the base behaviour.
 */
public class DZKD_HomeworkCacheManager extends BaseHomeworkCacheManager {

	public DZKD_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

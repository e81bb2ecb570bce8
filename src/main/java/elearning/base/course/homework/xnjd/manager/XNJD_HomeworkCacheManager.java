package elearning.base.course.homework.xnjd.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;

/**
 * The homework answer cache of XNJD, with the base behaviour.
 */
public class XNJD_HomeworkCacheManager extends BaseHomeworkCacheManager {

	public XNJD_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

package elearning.base.course.homework.dllg.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;

/**
 * The homework answer cache of DLLG, with the base behaviour.
 */
public class HomeworkCacheManager extends BaseHomeworkCacheManager {

	public HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

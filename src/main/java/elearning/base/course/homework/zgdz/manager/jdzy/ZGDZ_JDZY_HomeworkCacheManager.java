package elearning.base.course.homework.zgdz.manager.jdzy;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;

/**
 * The homework answer cache of ZGDZ jdzy, with the base behaviour.
 */
public class ZGDZ_JDZY_HomeworkCacheManager extends BaseHomeworkCacheManager {

	public ZGDZ_JDZY_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

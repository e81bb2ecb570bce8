package elearning.base.course.homework.zgdz.manager.zhcs;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;

/**
 * The homework answer cache of ZGDZ zhcs, with the base behaviour.
 */
public class ZGDZ_ZHCS_HomeworkCacheManager extends BaseHomeworkCacheManager {

	public ZGDZ_ZHCS_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

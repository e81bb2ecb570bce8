package elearning.base.course.homework.zsdx.manager.wjdc;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;

/**
 * The homework answer cache of ZSDX wjdc, with the base behaviour.
 */
public class ZSDX_WJDC_HomeworkCacheManager extends BaseHomeworkCacheManager {

	public ZSDX_WJDC_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

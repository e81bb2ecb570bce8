package elearning.base.course.homework.zsdx.manager.wjdc;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;

/**
 * The homework content manager of ZSDX wjdc, with the base behaviour.
 */
public class ZSDX_WJDC_HomeworkContentManager extends BaseHomeworkContentManager {

	public ZSDX_WJDC_HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

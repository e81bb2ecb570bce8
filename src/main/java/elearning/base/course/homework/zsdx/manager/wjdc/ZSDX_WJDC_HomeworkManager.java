package elearning.base.course.homework.zsdx.manager.wjdc;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;

/**
 * The homework list manager of ZSDX wjdc, with the base behaviour.
 */
public class ZSDX_WJDC_HomeworkManager extends BaseHomeworkManager {

	public ZSDX_WJDC_HomeworkManager(Context context, String courseId) {
		super(context, courseId, null);
	}
}

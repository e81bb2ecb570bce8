package elearning.base.course.homework.zsdx.manager.zjlx;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;

/**
 * The homework list manager of ZSDX zjlx, with the base behaviour.
 */
public class ZSDX_ZJLX_HomeworkManager extends BaseHomeworkManager {

	public ZSDX_ZJLX_HomeworkManager(Context context, String courseId) {
		super(context, courseId, null);
	}
}

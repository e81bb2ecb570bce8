package elearning.base.course.homework.zsdx.manager.kczy;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;

/**
 * The homework list manager of ZSDX kczy, with the base behaviour.
 */
public class ZSDX_KCZY_HomeworkManager extends BaseHomeworkManager {

	public ZSDX_KCZY_HomeworkManager(Context context, String courseId) {
		super(context, courseId, null);
	}
}

package elearning.base.course.homework.xbgy.manager.xtj;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;

/**
 * The homework list manager of XBGY xtj, with the base behaviour.
 */
public class XBGY_XTJ_HomeworkManager extends BaseHomeworkManager {

	public XBGY_XTJ_HomeworkManager(Context context, String courseId) {
		super(context, courseId, null);
	}
}

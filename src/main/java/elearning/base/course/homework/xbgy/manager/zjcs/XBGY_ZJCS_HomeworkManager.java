package elearning.base.course.homework.xbgy.manager.zjcs;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;

/**
 * The homework list manager of XBGY zjcs, with the base behaviour.
 */
public class XBGY_ZJCS_HomeworkManager extends BaseHomeworkManager {

	public XBGY_ZJCS_HomeworkManager(Context context, String courseId) {
		super(context, courseId, null);
	}
}

package elearning.base.course.homework.whdx.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;

/**
 * The homework list manager of WHDX, with the base behaviour.
 */
public class WHDX_HomeworkManager extends BaseHomeworkManager {

	public WHDX_HomeworkManager(Context context, String courseId) {
		super(context, courseId, null);
	}
}

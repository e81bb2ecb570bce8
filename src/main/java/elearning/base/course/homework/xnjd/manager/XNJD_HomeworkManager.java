package elearning.base.course.homework.xnjd.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;

/**
 * The homework list manager of XNJD, with the base behaviour.
 */
public class XNJD_HomeworkManager extends BaseHomeworkManager {

	public XNJD_HomeworkManager(Context context, String courseId) {
		super(context, courseId, null);
	}
}

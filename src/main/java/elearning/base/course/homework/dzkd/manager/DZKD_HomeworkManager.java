package elearning.base.course.homework.dzkd.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;

/**
 * The homework list manager of DZKD, with the base behaviour.
 */
public class DZKD_HomeworkManager extends BaseHomeworkManager {

	public DZKD_HomeworkManager(Context context, String courseId) {
		super(context, courseId, null);
	}
}

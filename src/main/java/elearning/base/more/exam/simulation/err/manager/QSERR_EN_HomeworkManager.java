package elearning.base.more.exam.simulation.err.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;

/**
 * The homework list manager of the wrong-question review (QSERR), English, with the base behaviour.
 */
public class QSERR_EN_HomeworkManager extends BaseHomeworkManager {

	public QSERR_EN_HomeworkManager(Context context, String courseId) {
		super(context, courseId, null);
	}
}

package elearning.base.more.exam.simulation.err.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;

/**
 * The homework content manager of the wrong-question review (QSERR), with the base behaviour.
 */
public class QSERR_HomeworkContentManager extends BaseHomeworkContentManager {

	public QSERR_HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

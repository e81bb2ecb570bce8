package elearning.base.more.exam.simulation.sim.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkAnswerManager;

/**
 * The homework answer manager of the simulated exam (QSSIM), with the base behaviour.
 */
public class QSSIM_HomeworkAnswerManager extends BaseHomeworkAnswerManager {

	public QSSIM_HomeworkAnswerManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

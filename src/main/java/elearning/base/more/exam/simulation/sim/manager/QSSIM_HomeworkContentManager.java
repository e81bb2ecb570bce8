package elearning.base.more.exam.simulation.sim.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;

/**
 * The homework content manager of the simulated exam (QSSIM), with the base behaviour.
 */
public class QSSIM_HomeworkContentManager extends BaseHomeworkContentManager {

	public QSSIM_HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

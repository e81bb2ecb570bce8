package elearning.base.more.exam.simulation.sim.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;

/**
 * The homework list manager of the simulated exam (QSSIM), computer, with the base behaviour.
 */
public class QSSIM_PC_HomeworkManager extends BaseHomeworkManager {

	public QSSIM_PC_HomeworkManager(Context context, String courseId) {
		super(context, courseId, null);
	}
}

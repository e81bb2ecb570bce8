package elearning.base.more.exam.simulation.sim.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;

/**
 * The homework answer cache of the simulated exam (QSSIM), with the base behaviour.
 */
public class QSSIM_HomeworkCacheManager extends BaseHomeworkCacheManager {

	public QSSIM_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

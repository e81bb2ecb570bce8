package elearning.base.more.exam.simulation.err.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;

/**
 * The homework answer cache of the wrong-question review (QSERR), with the base behaviour.
 */
public class QSERR_HomeworkCacheManager extends BaseHomeworkCacheManager {

	public QSERR_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

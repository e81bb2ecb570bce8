package elearning.base.course.homework.xbgy.manager.zjcs;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;

/**
 * The homework content manager of XBGY zjcs, with the base behaviour.
 */
public class XBGY_ZJCS_HomeworkContentManager extends BaseHomeworkContentManager {

	public XBGY_ZJCS_HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

package elearning.base.course.homework.xbgy.manager.xtj;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;

/**
 * The homework content manager of XBGY xtj, with the base behaviour.
 */
public class XBGY_XTJ_HomeworkContentManager extends BaseHomeworkContentManager {

	public XBGY_XTJ_HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

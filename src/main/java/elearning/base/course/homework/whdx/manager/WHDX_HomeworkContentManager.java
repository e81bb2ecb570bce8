package elearning.base.course.homework.whdx.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;

/**
 * The homework content manager of WHDX, with the base behaviour.
 */
public class WHDX_HomeworkContentManager extends BaseHomeworkContentManager {

	public WHDX_HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

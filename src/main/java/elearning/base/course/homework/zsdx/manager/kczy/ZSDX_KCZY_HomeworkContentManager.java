package elearning.base.course.homework.zsdx.manager.kczy;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;

/**
 * The homework content manager of ZSDX kczy, with the base behaviour.
 */
public class ZSDX_KCZY_HomeworkContentManager extends BaseHomeworkContentManager {

	public ZSDX_KCZY_HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

package elearning.base.course.homework.zgdz.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;

/**
 * The homework content manager of ZGDZ, with the base behaviour.
 */
public class ZGDZ_HomeworkContentManager extends BaseHomeworkContentManager {

	public ZGDZ_HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

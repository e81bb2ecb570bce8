package elearning.base.course.homework.zgdz.manager.jdzy;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;

/**
 * The homework list manager of ZGDZ jdzy, with the base behaviour.
 */
public class ZGDZ_JDZY_HomeworkManager extends BaseHomeworkManager {

	public ZGDZ_JDZY_HomeworkManager(Context context, String courseId) {
		super(context, courseId, null);
	}
}

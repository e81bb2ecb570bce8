package elearning.base.course.homework.zgdz.manager.zhcs;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkManager;

/**
 * The homework list manager of ZGDZ zhcs, with the base behaviour.
 */
public class ZGDZ_ZHCS_HomeworkManager extends BaseHomeworkManager {

	public ZGDZ_ZHCS_HomeworkManager(Context context, String courseId) {
		super(context, courseId, null);
	}
}

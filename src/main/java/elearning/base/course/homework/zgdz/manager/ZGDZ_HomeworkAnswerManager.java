package elearning.base.course.homework.zgdz.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkAnswerManager;

/**
 * The homework answer manager of ZGDZ, with the base behaviour.
 */
public class ZGDZ_HomeworkAnswerManager extends BaseHomeworkAnswerManager {

	public ZGDZ_HomeworkAnswerManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

package elearning.base.course.homework.xnjd.manager;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkAnswerManager;

/**
 * The homework answer manager of XNJD, with the base behaviour.
 */
public class XNJD_HomeworkAnswerManager extends BaseHomeworkAnswerManager {

	public XNJD_HomeworkAnswerManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

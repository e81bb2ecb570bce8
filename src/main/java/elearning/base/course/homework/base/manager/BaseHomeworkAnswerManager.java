package elearning.base.course.homework.base.manager;

import android.content.Context;

/**
 * Fetches the answer of one homework (its questions with the correct answers), for schools that
 * publish answers after submission; loaded and kept like the content.
 */
public class BaseHomeworkAnswerManager extends BaseHomeworkContentManager {

	public BaseHomeworkAnswerManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

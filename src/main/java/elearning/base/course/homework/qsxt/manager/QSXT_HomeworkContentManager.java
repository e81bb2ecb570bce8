package elearning.base.course.homework.qsxt.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.common.App;
import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.qsxt.url.QSXT_HomeworkUrlHelper;

/**
 * The questions of a QSXT exercise: JSON {SessionKey, HomeworkId} gives {"Data":{"Questions":[{"Id",
 * "Type" (1 single, 2 multi, 3 judge), "Score", "Content", "Answer" (empty until the server shows
 * it), "Options":[{"Label", "Content"}]}]}}, numbered in that order.
 */
public class QSXT_HomeworkContentManager extends BaseHomeworkContentManager {

	public QSXT_HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}

	@Override
	protected String getResponseString(Bundle data) {
		return post(QSXT_HomeworkUrlHelper.getExerciseDetailUrl(), data);
	}

	/** Asks url for the questions of the homework. */
	protected String post(String url, Bundle data) {
		return post(url, App.user.getUFSSesstionKey());
	}

	@Override
	protected BaseHomeworkContent parse(String responseString) {
		return parseQuestions(responseString, BaseYornQuestion.class);
	}
}

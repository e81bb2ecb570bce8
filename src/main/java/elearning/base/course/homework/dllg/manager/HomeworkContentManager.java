package elearning.base.course.homework.dllg.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.common.App;
import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.dllg.constant.UrlHelper;
import elearning.base.course.homework.dllg.model.JudgeQst;

/**
 * The questions of a DLLG exercise: JSON {SessionKey, HomeworkId} gives {"Data":{"Questions":[{"Id",
 * "Type" (1 single, 2 multi, 3 judge), "Score", "Content", "Answer", "Options":[{"Label",
 * "Content"}]}]}}, numbered in that order.
 */
public class HomeworkContentManager extends BaseHomeworkContentManager {

	public HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}

	@Override
	protected String getResponseString(Bundle data) {
		return post(UrlHelper.getExamDetailUrl(), App.user.getCollegeSesstionKey());
	}

	@Override
	protected BaseHomeworkContent parse(String responseString) {
		return parseQuestions(responseString, JudgeQst.class);
	}
}

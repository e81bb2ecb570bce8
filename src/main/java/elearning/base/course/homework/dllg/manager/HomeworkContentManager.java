package elearning.base.course.homework.dllg.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.common.App;
import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.dllg.constant.UrlHelper;
import elearning.base.course.homework.dllg.model.JudgeQst;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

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
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("SessionKey", App.user.getCollegeSesstionKey()));
		params.add(new BasicNameValuePair("HomeworkId", homeworkId));
		ResponseInfo info = CSInteraction.getInstance().post(UrlHelper.getExamDetailUrl(),
				new UFSParams(UFSParams.ParamType.JSON, params));
		return info.isResponseOK() ? info.responseString : super.getResponseString(data);
	}

	@Override
	protected BaseHomeworkContent parse(String responseString) {
		return parseQuestions(responseString, JudgeQst.class);
	}
}

package elearning.base.course.homework.xbgy.manager.zjcs;

import android.content.Context;
import android.os.Bundle;

import elearning.base.common.App;
import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.xbgy.url.XBGYHomeworkUrlHelper;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The questions of an XBGY quiz or assignment: JSON {SessionKey, HomeworkId} gives {"Data":
 * {"SubmitTime" (ms of the student's last submission, 0 for none), "Questions":[{"Id", "Type" (1
 * single, 2 multi, 3 judge), "Score", "Content", "Answer" (empty until the server shows it),
 * "Options":[{"Label", "Content"}]}]}}, numbered in that order.
 */
public class XBGY_ZJCS_HomeworkContentManager extends BaseHomeworkContentManager {

	public XBGY_ZJCS_HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}

	@Override
	protected String getResponseString(Bundle data) {
		String assignment = XBGY_ZJCS_HomeworkManager.ASSIGNMENT;
		if (homeworkId.startsWith(assignment)) {
			return post(XBGYHomeworkUrlHelper.getCourseworkDetailUrl(), App.user.getCollegeSesstionKey(),
					homeworkId.substring(assignment.length()));
		}
		return post(XBGYHomeworkUrlHelper.getExamDetailUrl(), App.user.getCollegeSesstionKey(), homeworkId);
	}

	/** The questions of the homework id at url, or null. */
	protected String post(String url, String sessionKey, String id) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("SessionKey", sessionKey));
		params.add(new BasicNameValuePair("HomeworkId", id));
		ResponseInfo info = CSInteraction.getInstance().post(url, new UFSParams(UFSParams.ParamType.JSON, params));
		return info.isResponseOK() ? info.responseString : null;
	}

	@Override
	protected BaseHomeworkContent parse(String responseString) {
		return parseQuestions(responseString, BaseYornQuestion.class);
	}
}

package elearning.base.course.homework.xbgy.manager.zjcs;

import android.content.Context;
import android.os.Bundle;

import elearning.base.common.App;
import elearning.base.course.homework.base.manager.BaseHomeworkManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.xbgy.url.XBGYHomeworkUrlHelper;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;
import elearning.base.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The quizzes and then the assignments of an XBGY course: JSON {SessionKey, CourseId} to each list
 * gives {"Data":[{"Id", "Title", "TotalScore", "Score", "StartTime", "EndTime" (ms, 0 for no limit),
 * "SubmitTime" (ms of the last submission, 0 for none)}]}.
 */
public class XBGY_ZJCS_HomeworkManager extends BaseHomeworkManager {

	/** Put before the id of an assignment, which tells it from a quiz to the content and cache managers. */
	public static final String ASSIGNMENT = "assignment:";

	public XBGY_ZJCS_HomeworkManager(Context context, String courseId) {
		super(context, courseId, null);
	}

	/** Both answers as one array, quizzes first. */
	@Override
	protected String getResponseString(Bundle data) {
		String quizzes = post(XBGYHomeworkUrlHelper.getExamListUrl(), App.user.getCollegeSesstionKey());
		String assignments = post(XBGYHomeworkUrlHelper.getCourseworkListUrl(), App.user.getCollegeSesstionKey());
		return quizzes == null || assignments == null ? super.getResponseString(data) : "[" + quizzes + ","
				+ assignments + "]";
	}

	/** The list of the course at url, or null. */
	protected String post(String url, String sessionKey) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("SessionKey", sessionKey));
		params.add(new BasicNameValuePair("CourseId", courseId));
		ResponseInfo info = CSInteraction.getInstance().post(url, new UFSParams(UFSParams.ParamType.JSON, params));
		return info.isResponseOK() ? info.responseString : null;
	}

	@Override
	protected List<BaseHomework> parse(String responseString) {
		try {
			JSONArray answers = new JSONArray(responseString);
			List<BaseHomework> homeworks = new ArrayList<BaseHomework>();
			add(homeworks, answers.getJSONObject(0), "");
			add(homeworks, answers.getJSONObject(1), ASSIGNMENT);
			return homeworks;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Adds the homework of one list answer, idPrefix before each id. */
	protected void add(List<BaseHomework> homeworks, JSONObject answer, String idPrefix) throws JSONException {
		JSONArray array = answer.getJSONArray("Data");
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			BaseHomework homework = newHomework();
			homework.id = idPrefix + ParserJSONUtil.getString("Id", json);
			homework.title = ParserJSONUtil.getString("Title", json);
			homework.totalScore = ParserJSONUtil.getInt("TotalScore", json);
			homework.tokenScore = ParserJSONUtil.getDouble("Score", json) + "分";
			homework.startTime = json.optLong("StartTime");
			homework.endTime = json.optLong("EndTime");
			homework.submitTime = json.optLong("SubmitTime");
			homeworks.add(homework);
		}
	}

	/** A new homework of the kind this list holds. */
	protected BaseHomework newHomework() {
		return new BaseHomework();
	}
}

/*
 * Fetches a course's exercise list by posting the college session key and the course id as JSON,
 * then turns each entry of "Data" into a BaseHomework. getResponseString supplies the raw text and
 * parse maps it. A failed post falls back to the base class's response, and malformed JSON makes
 * parse return null.
 */
package elearning.base.course.homework.dllg.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.common.App;
import elearning.base.course.homework.base.manager.BaseHomeworkManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.dllg.constant.UrlHelper;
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
 * The online exercises of a DLLG course: JSON {SessionKey, CourseId} gives {"Data":[{"Id", "Title",
 * "TotalScore", "Score", "StartTime", "EndTime" (ms, 0 for no limit), "SubmitTime" (ms of the last
 * submission, 0 for none)}]}.
 */
public class HomeworkManager extends BaseHomeworkManager {

	public HomeworkManager(Context context, String courseId) {
		super(context, courseId, null);
	}

	@Override
	protected String getResponseString(Bundle data) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// This uses the college session key, not the UFS key that the QSXT list sends.
		params.add(new BasicNameValuePair("SessionKey", App.user.getCollegeSesstionKey()));
		params.add(new BasicNameValuePair("CourseId", courseId));
		ResponseInfo info = CSInteraction.getInstance().post(UrlHelper.getExamListUrl(),
				new UFSParams(UFSParams.ParamType.JSON, params));
		// Any response that is not OK is replaced by the base class's result for the same bundle.
		return info.isResponseOK() ? info.responseString : super.getResponseString(data);
	}

	@Override
	protected List<BaseHomework> parse(String responseString) {
		try {
			// getJSONArray throws when "Data" is missing or is not an array, so the whole parse
			// ends with null. An empty array gives an empty list.
			JSONArray array = new JSONObject(responseString).getJSONArray("Data");
			List<BaseHomework> homeworks = new ArrayList<BaseHomework>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				BaseHomework homework = new BaseHomework();
				homework.id = ParserJSONUtil.getString("Id", json);
				homework.title = ParserJSONUtil.getString("Title", json);
				homework.totalScore = ParserJSONUtil.getInt("TotalScore", json);
				// The score is kept as display text: a Score of 85 becomes "85.0分", because Java
				// prints a double with at least one decimal.
				homework.tokenScore = ParserJSONUtil.getDouble("Score", json) + "分";
				// optLong gives 0 when a key is absent, which is the same 0 that means no limit or
				// no submission.
				homework.startTime = json.optLong("StartTime");
				homework.endTime = json.optLong("EndTime");
				// The DLLG row view compares submitTime with 0 to choose the completed or
				// uncompleted tips.
				homework.submitTime = json.optLong("SubmitTime");
				homeworks.add(homework);
			}
			return homeworks;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}

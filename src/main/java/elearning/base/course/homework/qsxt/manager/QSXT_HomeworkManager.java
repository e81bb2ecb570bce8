/*
 * Lists a course's exercises from the UFS service. getResponseString picks the URL, post sends the
 * UFS session key and the course id as JSON, and parse maps each "Data" entry to a homework. The
 * final exam manager reuses this path by overriding getResponseString with its own URL and
 * newHomework with its own homework type. Failed posts fall back to the base class's response, and
 * malformed JSON makes parse return null.
 */
package elearning.base.course.homework.qsxt.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.common.App;
import elearning.base.course.homework.base.manager.BaseHomeworkManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.qsxt.url.QSXT_HomeworkUrlHelper;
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
 * The exercises (kczy) of a QSXT course from the UFS exercise service: JSON {SessionKey, CourseId}
 * gives {"Data":[{"Id", "Title", "TotalScore", "Score", "StartTime", "EndTime" (ms, 0 for no
 * limit)}]}.
 */
public class QSXT_HomeworkManager extends BaseHomeworkManager {

	public QSXT_HomeworkManager(Context context, String courseId) {
		super(context, courseId, null);
	}

	@Override
	protected String getResponseString(Bundle data) {
		return post(QSXT_HomeworkUrlHelper.getExerciseListUrl(), data);
	}

	/** Asks url for the list of the course. */
	protected String post(String url, Bundle data) {
		// Only the session key and the course id are sent; data is used only for the fallback
		// below.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("SessionKey", App.user.getUFSSesstionKey()));
		params.add(new BasicNameValuePair("CourseId", courseId));
		ResponseInfo info = CSInteraction.getInstance().post(url, new UFSParams(UFSParams.ParamType.JSON, params));
		// A response that is not OK yields the base class's result instead.
		return info.isResponseOK() ? info.responseString : super.getResponseString(data);
	}

	@Override
	protected List<BaseHomework> parse(String responseString) {
		try {
			JSONArray array = new JSONObject(responseString).getJSONArray("Data");
			List<BaseHomework> homeworks = new ArrayList<BaseHomework>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				// newHomework runs before the shared fields are filled. A subclass can read its
				// own keys from json, but any shared field it sets here is overwritten below.
				BaseHomework homework = newHomework(json);
				homework.id = ParserJSONUtil.getString("Id", json);
				homework.title = ParserJSONUtil.getString("Title", json);
				homework.totalScore = ParserJSONUtil.getInt("TotalScore", json);
				homework.startTime = json.optLong("StartTime");
				homework.endTime = json.optLong("EndTime");
				// A Score of 72.5 becomes "72.5分". The final exam manager later replaces this text
				// for exams that cannot show answers yet.
				homework.tokenScore = ParserJSONUtil.getDouble("Score", json) + "分";
				homeworks.add(homework);
			}
			return homeworks;
		} catch (JSONException e) {
			// One bad entry makes the whole list null, not a partial list.
			e.printStackTrace();
			return null;
		}
	}

	/** A new homework of the kind this list holds, with what only that kind has. */
	protected BaseHomework newHomework(JSONObject json) {
		return new BaseHomework();
	}
}

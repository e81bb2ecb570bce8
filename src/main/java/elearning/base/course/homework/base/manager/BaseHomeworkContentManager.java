package elearning.base.course.homework.base.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.framework.common.connection.AbstractManager;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;
import elearning.base.util.cache.UserReqCache;
import elearning.base.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the questions of one homework from the school's server and keeps the last answer for
 * later openings. A school's manager sends the request and parses the answer; this base has no
 * server and finds nothing.
 */
public class BaseHomeworkContentManager extends AbstractManager<BaseHomeworkContent> {

	private static final String CACHE_TAG = "homework_data";

	private static final String[] NAMES = { "", "单选题", "多选题", "判断题" };

	protected String courseId;
	protected String homeworkId;

	public BaseHomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context);
		this.courseId = courseId;
		this.homeworkId = homeworkId;
	}

	/** The server's answer for the request data, or null when there is none. */
	protected String getResponseString(Bundle data) {
		return null;
	}

	/** Posts JSON {SessionKey, HomeworkId} to url; the server's answer, or null when there is none. */
	protected String post(String url, String sessionKey) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("SessionKey", sessionKey));
		params.add(new BasicNameValuePair("HomeworkId", homeworkId));
		ResponseInfo info = CSInteraction.getInstance().post(url, new UFSParams(UFSParams.ParamType.JSON, params));
		return info.isResponseOK() ? info.responseString : null;
	}

	@Override
	protected BaseHomeworkContent parse(String responseString) {
		return null;
	}

	/** Asks the server; a readable answer is kept for getDataFromLocal. Null on failure. */
	public BaseHomeworkContent getDataFromServer(Bundle data) {
		String response = getResponseString(data);
		BaseHomeworkContent result = response == null ? null : parse(response);
		if (result != null) {
			UserReqCache.put(CACHE_TAG, cacheKey(), response);
		}
		return result;
	}

	/** The content from the last answer kept, or null. */
	public BaseHomeworkContent getDataFromLocal(Bundle data) {
		String response = UserReqCache.get(CACHE_TAG, cacheKey(), null);
		return response == null ? null : parse(response);
	}

	/** The kept content, else the server's. */
	public BaseHomeworkContent getDataLocalPriority(Bundle data) {
		BaseHomeworkContent result = getDataFromLocal(data);
		return result != null ? result : getDataFromServer(data);
	}

	/** Content and answer managers of one homework are kept apart by their class. */
	private String cacheKey() {
		return getClass().getName() + "/" + courseId + "/" + homeworkId;
	}

	/**
	 * The question list the exercise services answer: {"Data":{"SubmitTime", "Questions":[{"Id",
	 * "Type" (1 single, 2 multi, 3 judge), "Score", "Content", "Answer", "Options":[{"Label",
	 * "Content"}]}]}}, numbered in that order; a judge question is made as judgeClass. Null for
	 * an unknown type or unreadable JSON.
	 */
	protected static BaseHomeworkContent parseQuestions(String responseString,
			Class<? extends BaseQuestion> judgeClass) {
		try {
			JSONObject data = new JSONObject(responseString).getJSONObject("Data");
			JSONArray array = data.getJSONArray("Questions");
			BaseHomeworkContent content = new BaseHomeworkContent();
			content.submitTime = data.optLong("SubmitTime");
			content.questions = new BaseQuestion[array.length()];
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				int type = ParserJSONUtil.getInt("Type", json);
				BaseQuestion question;
				if (type == 1) {
					BaseSingleQuestion single = new BaseSingleQuestion();
					single.options = parseOptions(json.getJSONArray("Options"));
					question = single;
				} else if (type == 2) {
					BaseMultiQuestion multi = new BaseMultiQuestion();
					multi.options = parseOptions(json.getJSONArray("Options"));
					question = multi;
				} else if (type == 3) {
					question = judgeClass.newInstance();
				} else {
					return null;
				}
				question.id = ParserJSONUtil.getString("Id", json);
				question.type = type;
				question.name = NAMES[type];
				question.order = i + 1;
				question.score = ParserJSONUtil.getInt("Score", json);
				question.subject = ParserJSONUtil.getString("Content", json);
				question.correctAnswer = ParserJSONUtil.getString("Answer", json);
				content.questions[i] = question;
			}
			return content;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	protected static BaseQuestionOption[] parseOptions(JSONArray array) throws JSONException {
		BaseQuestionOption[] options = new BaseQuestionOption[array.length()];
		for (int i = 0; i < options.length; i++) {
			options[i] = new BaseQuestionOption();
			options[i].label = ParserJSONUtil.getString("Label", array.getJSONObject(i));
			options[i].text = ParserJSONUtil.getString("Content", array.getJSONObject(i));
		}
		return options;
	}
}

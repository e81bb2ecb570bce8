package elearning.base.course.homework.dllg.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.common.App;
import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.dllg.constant.UrlHelper;
import elearning.base.course.homework.dllg.model.JudgeQst;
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
 * The questions of a DLLG exercise: JSON {SessionKey, HomeworkId} gives {"Data":{"Questions":[{"Id",
 * "Type" (1 single, 2 multi, 3 judge), "Score", "Content", "Answer", "Options":[{"Label",
 * "Content"}]}]}}, numbered in that order.
 */
public class HomeworkContentManager extends BaseHomeworkContentManager {

	private static final String[] NAMES = { "", "单选题", "多选题", "判断题" };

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
		try {
			JSONArray array = new JSONObject(responseString).getJSONObject("Data").getJSONArray("Questions");
			BaseHomeworkContent content = new BaseHomeworkContent();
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
					question = new JudgeQst();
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
		}
	}

	private static BaseQuestionOption[] parseOptions(JSONArray array) throws JSONException {
		BaseQuestionOption[] options = new BaseQuestionOption[array.length()];
		for (int i = 0; i < options.length; i++) {
			options[i] = new BaseQuestionOption();
			options[i].label = ParserJSONUtil.getString("Label", array.getJSONObject(i));
			options[i].text = ParserJSONUtil.getString("Content", array.getJSONObject(i));
		}
		return options;
	}
}

package elearning.base.course.homework.dllg.manager;

import android.content.Context;

import elearning.base.common.App;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.dllg.constant.UrlHelper;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.UFSParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the answers of a DLLG exercise and submits them as JSON {SessionKey, HomeworkId,
 * "Answers":[{"Id", "Answer"}]}, a multi answer as its labels run together ("AC"); the server
 * grades them.
 */
public class HomeworkCacheManager extends BaseHomeworkCacheManager {

	public HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}

	@Override
	public boolean upload(BaseHomework homework) {
		if (App.isLogout() || homework.content == null) {
			return false;
		}
		try {
			JSONArray answers = new JSONArray();
			for (BaseQuestion question : homework.content.questions) {
				String answer = question.studentAnswer;
				if (question instanceof BaseMultiQuestion) {
					answer = "";
					for (String label : ((BaseMultiQuestion) question).studentAnswers) {
						answer += label;
					}
				}
				answers.put(new JSONObject().put("Id", question.id).put("Answer", answer == null ? "" : answer));
			}
			JSONObject request = new JSONObject().put("SessionKey", App.user.getCollegeSesstionKey())
					.put("HomeworkId", homework.id).put("Answers", answers);
			return CSInteraction.getInstance().post(UrlHelper.getUploadExamAnswersUrl(),
					new UFSParams(UFSParams.ParamType.JSON, request.toString())).isResponseOK();
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}

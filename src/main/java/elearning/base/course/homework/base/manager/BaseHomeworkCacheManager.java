package elearning.base.course.homework.base.manager;

import android.content.Context;

import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.UFSParams;
import elearning.base.util.cache.UserReqCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the student's answers to one homework on the device, one value per question id, until
 * they are submitted with upload. A school's manager submits to its server; this base has none.
 */
public class BaseHomeworkCacheManager {

	private String tag;

	public BaseHomeworkCacheManager(Context context, String courseId, String homeworkId) {
		tag = "homework_answer_" + courseId + "_" + homeworkId;
	}

	/** Puts the kept answers into the questions of content (also inside passages) and returns it. */
	public BaseHomeworkContent getCache(BaseHomeworkContent content) {
		restore(content.questions);
		return content;
	}

	private void restore(BaseQuestion[] questions) {
		for (BaseQuestion question : questions) {
			if (question instanceof BaseComprehendQuestion) {
				restore(((BaseComprehendQuestion) question).questions);
				continue;
			}
			String answer = get(question.id);
			if (answer.equals("")) {
				continue;
			}
			if (question instanceof BaseMultiQuestion) {
				try {
					((BaseMultiQuestion) question).setStudentAnswer(new JSONArray(answer));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				question.studentAnswer = answer;
			}
		}
	}

	/** Keeps the question's current answer; a question left unanswered loses its kept one. */
	public void save(BaseQuestion question) {
		if (question instanceof BaseMultiQuestion) {
			BaseMultiQuestion multiQuestion = (BaseMultiQuestion) question;
			if (multiQuestion.studentAnswers.isEmpty()) {
				delete(question.id);
			} else {
				save(question.id, multiQuestion.getStudentAnswerCacheJsonArray().toString());
			}
		} else if (question.studentAnswer == null || question.studentAnswer.equals("")) {
			delete(question.id);
		} else {
			save(question.id, question.studentAnswer);
		}
	}

	/** Submits the answers of homework.content; true when the server took them. */
	public boolean upload(BaseHomework homework) {
		return false;
	}

	/**
	 * Posts the answers of homework.content to url as JSON {SessionKey, HomeworkId, "Answers":[{"Id",
	 * "Answer"}]}, a multi answer as its labels run together ("AC"); true when the server took them.
	 */
	protected boolean upload(String url, String sessionKey, String homeworkId, BaseHomework homework) {
		if (homework.content == null) {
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
			JSONObject request = new JSONObject().put("SessionKey", sessionKey).put("HomeworkId", homeworkId)
					.put("Answers", answers);
			return CSInteraction.getInstance().post(url, new UFSParams(UFSParams.ParamType.JSON, request.toString()))
					.isResponseOK();
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The kept value, "" when there is none. */
	protected String get(String id) {
		return UserReqCache.get(tag, id, "");
	}

	protected void save(String id, String value) {
		UserReqCache.put(tag, id, value);
	}

	protected void delete(String id) {
		UserReqCache.removeCache(tag, id);
	}
}

package elearning.base.course.homework.base.model.question;

import elearning.base.course.homework.base.model.item.BaseQuestionOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 * A question with several answers chosen from its options; studentAnswers holds the chosen labels
 * in option order.
 */
public class BaseMultiQuestion extends BaseQuestion {

	public BaseQuestionOption[] options;
	public List<String> studentAnswers = new ArrayList<String>();

	/** Takes the chosen labels from their cached form (see getStudentAnswerCacheJsonArray). */
	public void setStudentAnswer(JSONArray answers) {
		studentAnswers.clear();
		for (int i = 0; i < answers.length(); i++) {
			studentAnswers.add(answers.optString(i));
		}
	}

	public JSONArray getStudentAnswerCacheJsonArray() {
		return new JSONArray(studentAnswers);
	}

	/**
	 * True when exactly the correct labels are chosen, in any order; separators in the correct
	 * answer ("A,B" or "A|B") are ignored.
	 */
	@Override
	public boolean isRight() {
		if (correctAnswer == null || studentAnswers.isEmpty()) {
			return false;
		}
		StringBuilder chosen = new StringBuilder();
		for (String answer : studentAnswers) {
			chosen.append(answer);
		}
		return letters(chosen.toString()).equals(letters(correctAnswer));
	}

	private static String letters(String answer) {
		char[] letters = answer.replaceAll("[^A-Za-z0-9]", "").toUpperCase().toCharArray();
		Arrays.sort(letters);
		return new String(letters);
	}
}

/*
 * Offers the two fixed answers as a horizontal radio group. Each button's value is the word
 * itself, so the chosen word becomes the student's answer. In answer mode, the chosen answer and
 * the correct answer are shown as labels below.
 */
package elearning.base.course.homework.base.view.question;

import android.widget.RadioGroup;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;

/**
 * A true-or-false question: two radio buttons whose words are the answers. With the answer shown
 * they are fixed.
 */
public class BaseYornQuestionView extends BaseQuestionView {

	/**
	 * Each word is both the value kept as the answer and the text on its button.
	 */
	private static final String[] ANSWERS = { "对", "错" };

	public BaseYornQuestionView(HomeworkActivity context, BaseYornQuestion question,
			BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
		super(context, question, cacheManager, showAnswer);
	}

	@Override
	public void showOption() {
		RadioGroup group = new RadioGroup(getContext());
		group.setOrientation(RadioGroup.HORIZONTAL);
		for (String answer : ANSWERS) {
			// The text is set directly, since these choices have no option HTML to render.
			addChoice(group, answer).setText(answer);
		}
		addView(group);
	}

	@Override
	public void showAnswer() {
		// An empty or unanswered question shows whatever getSelectedAnswerTxt makes of a null
		// answer.
		showTextView(getSelectedAnswerTxt(question.studentAnswer), null, TextViewStyle.LABEL);
		showTextView(getAnswerTxt(question.correctAnswer), null, TextViewStyle.LABEL);
	}
}

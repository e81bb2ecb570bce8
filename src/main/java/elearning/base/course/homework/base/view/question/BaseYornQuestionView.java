package elearning.base.course.homework.base.view.question;

import android.widget.CompoundButton;
import android.widget.RadioButton;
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

	private static final String[] ANSWERS = { "对", "错" };

	public BaseYornQuestionView(HomeworkActivity context, BaseYornQuestion question,
			BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
		super(context, question, cacheManager, showAnswer);
	}

	@Override
	public void showOption() {
		RadioGroup group = new RadioGroup(getContext());
		group.setOrientation(RadioGroup.HORIZONTAL);
		for (final String answer : ANSWERS) {
			RadioButton button = new RadioButton(getContext());
			setTextViewStyle(button, TextViewStyle.NORMAL);
			button.setText(answer);
			button.setEnabled(!showAnswer);
			// Checked once in the group, so that the group unchecks it when the other is chosen.
			group.addView(button);
			button.setChecked(answer.equals(question.studentAnswer));
			button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						question.studentAnswer = answer;
						save();
					}
				}
			});
		}
		addView(group);
	}

	@Override
	public void showAnswer() {
		showTextView(getSelectedAnswerTxt(question.studentAnswer), null, TextViewStyle.LABEL);
		showTextView(getAnswerTxt(question.correctAnswer), null, TextViewStyle.LABEL);
	}
}

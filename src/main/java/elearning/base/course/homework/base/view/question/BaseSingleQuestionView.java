package elearning.base.course.homework.base.view.question;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;

/**
 * A single-choice question: one radio button per option; choosing one keeps its label as the
 * answer. With the answer shown the options are fixed.
 */
public class BaseSingleQuestionView extends BaseQuestionView {

	public BaseSingleQuestionView(HomeworkActivity context, BaseSingleQuestion question,
			BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
		super(context, question, cacheManager, showAnswer);
	}

	@Override
	public void showOption() {
		BaseQuestionOption[] options = ((BaseSingleQuestion) question).options;
		if (options == null) {
			return;
		}
		RadioGroup group = new RadioGroup(getContext());
		for (int i = 0; i < options.length; i++) {
			RadioButton button = addChoice(group, getOptionValue(options[i], i));
			showHtml(getLabel(i, LabelStyle.PONIT) + options[i].text, button);
		}
		addView(group);
	}

	@Override
	public void showAnswer() {
		showTextView(getSelectedAnswerTxt(question.studentAnswer), null, TextViewStyle.LABEL);
		showTextView(getAnswerTxt(question.correctAnswer), null, TextViewStyle.LABEL);
	}

	/** The option's label, or its letter when it has none. */
	protected String getOptionValue(BaseQuestionOption option, int i) {
		return option.label == null || option.label.equals("") ? getLabel(i) : option.label;
	}
}

/*
 * boxes and values are parallel lists filled in option order: box j stands for label
 * values.get(j). A change to any box rebuilds the question's studentAnswers from every box. It
 * also writes studentAnswer as the joined labels and then saves.
 */
package elearning.base.course.homework.base.view.question;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.item.BaseQuestionOption;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;

import java.util.ArrayList;
import java.util.List;

/**
 * A multiple-choice question: one check box per option; the checked labels, in option order, are
 * the answer. With the answer shown the options are fixed.
 */
public class BaseMultiQuestionView extends BaseQuestionView {

	private List<CheckBox> boxes = new ArrayList<CheckBox>();
	private List<String> values = new ArrayList<String>();

	public BaseMultiQuestionView(HomeworkActivity context, BaseMultiQuestion question,
			BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
		super(context, question, cacheManager, showAnswer);
	}

	@Override
	public void showOption() {
		final BaseMultiQuestion multiQuestion = (BaseMultiQuestion) question;
		if (multiQuestion.options == null) {
			return;
		}
		for (int i = 0; i < multiQuestion.options.length; i++) {
			BaseQuestionOption option = multiQuestion.options[i];
			// An option without a label falls back to its letter from getLabel(i); the same value
			// is stored and matched.
			String value = option.label == null || option.label.equals("") ? getLabel(i) : option.label;
			CheckBox box = new CheckBox(getContext());
			setTextViewStyle(box, TextViewStyle.NORMAL);
			// This restores an earlier choice. It runs before the listener is set, so restoring
			// does not trigger a save.
			box.setChecked(multiQuestion.studentAnswers.contains(value));
			// In answer mode the boxes cannot be changed.
			box.setEnabled(!showAnswer);
			addView(box);
			showHtml(getLabel(i, LabelStyle.PONIT) + option.text, box);
			boxes.add(box);
			values.add(value);
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The list is rebuilt from all boxes rather than toggled, so the order stays
					// option order with no duplicates: checking C and then A gives ["A","C"] and
					// studentAnswer "AC".
					multiQuestion.studentAnswers.clear();
					for (int j = 0; j < boxes.size(); j++) {
						if (boxes.get(j).isChecked()) {
							multiQuestion.studentAnswers.add(values.get(j));
						}
					}
					multiQuestion.studentAnswer = joined(multiQuestion.studentAnswers);
					save();
				}
			});
		}
	}

	@Override
	public void showAnswer() {
		showTextView(getSelectedAnswerTxt(joined(((BaseMultiQuestion) question).studentAnswers)), null,
				TextViewStyle.LABEL);
		showTextView(getAnswerTxt(question.correctAnswer), null, TextViewStyle.LABEL);
	}

	/**
	 * The labels are run together with no separator, and an empty list gives "".
	 */
	private static String joined(List<String> answers) {
		StringBuilder joined = new StringBuilder();
		for (String answer : answers) {
			joined.append(answer);
		}
		return joined.toString();
	}
}

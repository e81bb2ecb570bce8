package elearning.base.course.homework.base.model.question;

import elearning.base.course.homework.base.model.item.BaseQuestionOption;

/**
 * A question with one answer chosen from its options; studentAnswer holds the option's label.
 */
public class BaseSingleQuestion extends BaseQuestion {

	public BaseQuestionOption[] options;
}

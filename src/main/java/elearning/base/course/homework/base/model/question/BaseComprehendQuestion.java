package elearning.base.course.homework.base.model.question;

/**
 * A passage (subject) with questions of its own, such as reading comprehension or a cloze test.
 */
public class BaseComprehendQuestion extends BaseQuestion {

	public BaseQuestion[] questions;
}

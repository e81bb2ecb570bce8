package elearning.base.course.homework.base.model.item;

/**
 * One option of a choice question: its label ("A") is the value the student's answer holds.
 */
public class BaseQuestionOption {

	public String label;
	/** HTML text of the option. */
	public String text;
}

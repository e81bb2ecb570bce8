package elearning.base.course.homework.base.model.question;

/**
 * One question. type is the school's code for its kind; order is its number on the paper (0 shows
 * none); subject is HTML.
 */
public class BaseQuestion {

	public String id;
	public int type;
	public int order;
	public int score;
	/** Name of the kind, such as "单选题". */
	public String name;
	public String subject;
	public String studentAnswer;
	public String correctAnswer;

	/** True when the student's answer is the correct one (case and outer spaces ignored). */
	public boolean isRight() {
		return studentAnswer != null && correctAnswer != null && studentAnswer.trim().length() > 0
				&& studentAnswer.trim().equalsIgnoreCase(correctAnswer.trim());
	}
}

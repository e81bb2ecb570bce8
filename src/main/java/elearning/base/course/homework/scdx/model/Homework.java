package elearning.base.course.homework.scdx.model;

import elearning.base.course.homework.base.model.BaseHomework;

/**
 * An SCDX homework as its list gives it; a question scores by its kind (single, multi or judge).
 */
public class Homework extends BaseHomework {

	public long createTime;
	/** How often the student has submitted it. */
	public int usedTimes;
	public String homeworkType;
	public boolean hasFinished;
	public double singleScore;
	public double multiScore;
	public double judgeScore;
	public double highestScore;
}

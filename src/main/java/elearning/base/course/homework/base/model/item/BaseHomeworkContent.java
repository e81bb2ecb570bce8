package elearning.base.course.homework.base.model.item;

import elearning.base.course.homework.base.model.question.BaseQuestion;

/**
 * The questions of one homework (or, as an answer, the same questions with their answers).
 */
public class BaseHomeworkContent {

	public BaseQuestion[] questions;
	/** The submission this content was loaded for (see BaseHomework.submitTime). */
	public long submitTime;
}

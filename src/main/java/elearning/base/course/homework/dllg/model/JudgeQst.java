package elearning.base.course.homework.dllg.model;

import elearning.base.course.homework.base.model.question.BaseYornQuestion;

/**
 * A DLLG true-or-false question (type 3).
 */
public class JudgeQst extends BaseYornQuestion {
}

package elearning.base.course.homework.xbgy.model;

import elearning.base.course.homework.base.model.BaseHomework;

/**
 * An XBGY exercise set (xtj): whether the student has handed it in is known once its questions are
 * loaded, by the submission they were loaded for; handed in, it shows its answers.
 */
public class XBGY_XTJ_Homework extends BaseHomework {

	@Override
	public Boolean hasCompleted() {
		return content == null ? null : content.submitTime != 0;
	}

	@Override
	public boolean canShowAnswer() {
		return true;
	}
}

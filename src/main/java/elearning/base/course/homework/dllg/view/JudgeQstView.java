/*
 * Gives DLLG judge questions a view: the constructor narrows the question to JudgeQst and hands
 * everything, including the answer cache and the showAnswer flag, to the base yes/no view.
 */
package elearning.base.course.homework.dllg.view;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.view.question.BaseYornQuestionView;
import elearning.base.course.homework.dllg.model.JudgeQst;

/**
 * The view of a DLLG true-or-false question, with the base behaviour.
 */
public class JudgeQstView extends BaseYornQuestionView {

	public JudgeQstView(HomeworkActivity context, JudgeQst question, BaseHomeworkCacheManager cacheManager,
			boolean showAnswer) {
		super(context, question, cacheManager, showAnswer);
	}
}

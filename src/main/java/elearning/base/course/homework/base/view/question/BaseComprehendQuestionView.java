/*
 * Shows a passage question by asking the activity's controller for one view per sub-question, so
 * each sub-question gets the view for its own kind and this page's showAnswer mode.
 */
package elearning.base.course.homework.base.view.question;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;

/**
 * A passage with its own questions: the passage, then each question as the controller shows it,
 * all on one page.
 */
public class BaseComprehendQuestionView extends BaseQuestionView {

	public BaseComprehendQuestionView(HomeworkActivity context, BaseComprehendQuestion question,
			BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
		super(context, question, cacheManager, showAnswer);
	}

	@Override
	public void showOption() {
		BaseQuestion[] questions = ((BaseComprehendQuestion) question).questions;
		// With no sub-questions, nothing is added after the passage.
		if (questions == null) {
			return;
		}
		for (BaseQuestion subQuestion : questions) {
			// The controller returns null for a sub-question it has no view for, and that
			// sub-question is skipped.
			BaseQuestionView view = context.controller.getQuestionView(subQuestion, showAnswer);
			if (view != null) {
				view.init();
				addView(view);
			}
		}
	}
}

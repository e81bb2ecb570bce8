/*
 * Maps an SCDX question's numeric type to the base view that shows it, passing on the activity,
 * the shared answer cache and the showAnswer flag. The numbers match the types that the SCDX
 * content manager assigns.
 */
package elearning.base.course.homework.scdx.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.base.view.question.BaseMultiQuestionView;
import elearning.base.course.homework.base.view.question.BaseSingleQuestionView;
import elearning.base.course.homework.base.view.question.BaseYornQuestionView;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;

/**
 * Runs an SCDX homework: question types 1 single, 2 multi and 3 judge.
 */
public class HomeworkActivityController extends BaseHomeworkActivityController {

	public HomeworkActivityController(HomeworkActivity activity) {
		super(activity);
	}

	@Override
	public BaseQuestionView getQuestionView(BaseQuestion question, boolean showAnswer) {
		// Each cast relies on the question being of the class its type number names, as the SCDX
		// content manager builds them. Any type other than 1, 2 or 3 gets no view and returns
		// null.
		switch (question.type) {
		case 1:
			return new BaseSingleQuestionView(activity, (BaseSingleQuestion) question, cacheManager, showAnswer);
		case 2:
			return new BaseMultiQuestionView(activity, (BaseMultiQuestion) question, cacheManager, showAnswer);
		case 3:
			return new BaseYornQuestionView(activity, (BaseYornQuestion) question, cacheManager, showAnswer);
		default:
			return null;
		}
	}
}

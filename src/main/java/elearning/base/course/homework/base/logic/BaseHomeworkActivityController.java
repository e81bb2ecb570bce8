package elearning.base.course.homework.base.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.base.view.ViewFlipperAbstract;
import elearning.base.course.homework.base.view.question.BaseComprehendQuestionView;
import elearning.base.course.homework.base.view.question.BaseMultiQuestionView;
import elearning.base.course.homework.base.view.question.BaseSingleQuestionView;
import elearning.base.course.homework.base.view.question.BaseYornQuestionView;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;

/**
 * Runs HomeworkActivity for one school: which view shows a question, whether the student may leave,
 * and building each question page when the pager reaches it.
 */
public class BaseHomeworkActivityController {

	protected HomeworkActivity activity;
	/** Keeps the answers of HomeworkActivity.homework. */
	protected BaseHomeworkCacheManager cacheManager;

	public BaseHomeworkActivityController(HomeworkActivity activity) {
		this.activity = activity;
		cacheManager = HomeworkActivity.dataComponent.getCacheManager(HomeworkActivity.homework.id);
	}

	/** Whether the student may leave the homework now. */
	public boolean canExit() {
		return true;
	}

	/** The view of the question, by its kind; null for a kind without one. */
	public BaseQuestionView getQuestionView(BaseQuestion question, boolean showAnswer) {
		if (question instanceof BaseSingleQuestion) {
			return new BaseSingleQuestionView(activity, (BaseSingleQuestion) question, cacheManager, showAnswer);
		} else if (question instanceof BaseMultiQuestion) {
			return new BaseMultiQuestionView(activity, (BaseMultiQuestion) question, cacheManager, showAnswer);
		} else if (question instanceof BaseYornQuestion) {
			return new BaseYornQuestionView(activity, (BaseYornQuestion) question, cacheManager, showAnswer);
		} else if (question instanceof BaseComprehendQuestion) {
			return new BaseComprehendQuestionView(activity, (BaseComprehendQuestion) question, cacheManager,
					showAnswer);
		}
		return null;
	}

	/** Adds the page of the pager's current question, to be answered. */
	public void loadHomeworkContent() {
		loadPage(HomeworkActivity.homework.content, false);
	}

	/** Adds the page of the pager's current question with its answer. */
	public void loadHomeworkAnswer() {
		BaseHomework homework = HomeworkActivity.homework;
		loadPage(homework.answer == null ? homework.content : homework.answer, true);
	}

	/** Each page is built once; its view id is the question's index, which the pager looks for. */
	private void loadPage(BaseHomeworkContent source, boolean showAnswer) {
		ViewFlipperAbstract flipper = activity.flipper;
		int index = flipper.displayedChildIndex;
		if (source == null || source.questions == null || index >= source.questions.length
				|| flipper.questionViewMap.containsKey(index)) {
			return;
		}
		BaseQuestionView view = getQuestionView(source.questions[index], showAnswer);
		if (view == null) {
			return;
		}
		view.init();
		view.setId(index);
		flipper.questionViewMap.put(index, view);
		flipper.container.addView(view);
	}
}

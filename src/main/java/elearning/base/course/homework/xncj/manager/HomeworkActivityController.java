/*
 * Chooses the view for each question of an XNCJ test by the kind code QuestionParser set on it,
 * and hands each view the activity, the cacheManager and whether to show the answer. It overrides
 * the base controller's choice of view.
 */
package elearning.base.course.homework.xncj.manager;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.base.view.question.BaseComprehendQuestionView;
import elearning.base.course.homework.base.view.question.BaseMultiQuestionView;
import elearning.base.course.homework.base.view.question.BaseSingleQuestionView;
import elearning.base.course.homework.base.view.question.BaseYornQuestionView;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;

/**
 * Runs an XNCJ test: its question kinds are QuestionParser's codes; cloze tests and reading
 * comprehension show their passage with its questions on one page.
 */
public class HomeworkActivityController extends BaseHomeworkActivityController {

    public HomeworkActivityController(HomeworkActivity activity) {
        super(activity);
    }

    @Override
    public BaseQuestionView getQuestionView(BaseQuestion question, boolean showAnswer) {
        // Each cast assumes the parser built the subclass that matches the code; a question whose
        // code and class disagree throws ClassCastException here.
        switch (question.type) {
        case QuestionParser.QUESTION_TYPE_SINGLE:
            return new BaseSingleQuestionView(activity, (BaseSingleQuestion) question, cacheManager, showAnswer);
        case QuestionParser.QUESTION_TYPE_MULTI:
            return new BaseMultiQuestionView(activity, (BaseMultiQuestion) question, cacheManager, showAnswer);
        case QuestionParser.QUESTION_TYPE_YORN:
            return new BaseYornQuestionView(activity, (BaseYornQuestion) question, cacheManager, showAnswer);
        // A cloze code falls through to the comprehension case, so cloze questions must be
        // BaseComprehendQuestion objects too.
        case QuestionParser.QUESTION_TYPE_CLOZE_FILLING:
        case QuestionParser.QUESTION_TYPE_COMPREH:
            return new BaseComprehendQuestionView(activity, (BaseComprehendQuestion) question, cacheManager,
                    showAnswer);
        // An unknown code gives null rather than an exception, so that question gets no view.
        default:
            return null;
        }
    }
}

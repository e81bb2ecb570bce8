/*
 * Picks the question view for each question by its numeric type code and keeps answer indexes
 * equal to question indexes, on top of the shared homework controller.
 */
package elearning.base.course.homework.dllg.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.view.question.BaseMultiQuestionView;
import elearning.base.course.homework.base.view.question.BaseSingleQuestionView;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.course.homework.dllg.model.JudgeQst;
import elearning.base.course.homework.dllg.view.JudgeQstView;

public class HomeworkActivityController extends BaseHomeworkActivityController {

    public HomeworkActivityController(HomeworkActivity activity) {
        super(activity);
    }

    /**
     * 是否能够退出
     */
    public boolean canExit() {
        // Always allows leaving the homework, with no check on unsaved or unsubmitted answers.
        return true;
    }

    /**
     * Type 1 maps to a single-choice view, 2 to a multi-choice view and 3 to a judge view. Other
     * type codes or a null question return null, so callers must handle that. The cast must match
     * the type code, or it throws ClassCastException.
     */
    public BaseQuestionView getQuestionView(BaseQuestion question, boolean showAnswer) {
        BaseQuestionView questionView = null;
        if (question != null) {
            switch (question.type) {
            case 1:
                questionView = new BaseSingleQuestionView(activity, (BaseSingleQuestion) question, cacheManager,
                        showAnswer);
                break;
            case 2:
                questionView = new BaseMultiQuestionView(activity, (BaseMultiQuestion) question, cacheManager,
                        showAnswer);
                break;
            case 3:
                questionView = new JudgeQstView(activity, (JudgeQst) question, cacheManager, showAnswer);
                break;
            default:
                break;
            }
        }
        return questionView;
    }

    public int getAIndexByQIndex(int qIndex) {
        // Identity mapping: answer index n is question index n.
        return qIndex;
    }
}

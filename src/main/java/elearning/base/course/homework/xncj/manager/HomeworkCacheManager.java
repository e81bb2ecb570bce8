/*
 * Keeps a student's answers for one homework in the inherited key-value cache and reports the
 * final score to the server. Answers are keyed by the question ids QuestionParser builds, so
 * getCache can write them back onto freshly parsed questions while save stores each change. upload
 * grades the questions locally through accountScore and posts only the resulting score, not the
 * answers themselves.
 */
package elearning.base.course.homework.xncj.manager;

import static elearning.base.course.homework.xncj.manager.QuestionParser.QUESTION_TYPE_CLOZE_FILLING;
import static elearning.base.course.homework.xncj.manager.QuestionParser.QUESTION_TYPE_COMPREH;
import static elearning.base.course.homework.xncj.manager.QuestionParser.QUESTION_TYPE_MULTI;
import static elearning.base.course.homework.xncj.manager.QuestionParser.QUESTION_TYPE_SINGLE;
import static elearning.base.course.homework.xncj.manager.QuestionParser.QUESTION_TYPE_YORN;

import android.content.Context;

import elearning.base.common.App;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.xncj.constant.UrlHelper;
import elearning.base.course.homework.xncj.model.Homework;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class HomeworkCacheManager extends BaseHomeworkCacheManager {

    public HomeworkCacheManager(Context context, String courseId, String homeworkId) {
        super(context, courseId, homeworkId);
    }

    @Override
    public BaseHomeworkContent getCache(BaseHomeworkContent homeworkContent) {
        for (BaseQuestion question : homeworkContent.questions) {
            // Reading and cloze questions hold no answer of their own; each sub-question's cached
            // value is copied across unchecked, so an empty one is assigned as well.
            if (question.type == QUESTION_TYPE_COMPREH || question.type == QUESTION_TYPE_CLOZE_FILLING) {
                for (BaseQuestion subQuestion : ((BaseComprehendQuestion) question).questions) {
                    subQuestion.studentAnswer = get(subQuestion.id);
                }
            } else {
                String sAnswer = get(question.id);
                // An empty cached value means nothing was saved, so the question keeps the answer
                // it was parsed with.
                if (!sAnswer.equals("")) {
                    if (question.type == QUESTION_TYPE_MULTI) {
                        try {
                            BaseMultiQuestion multiQuestion = (BaseMultiQuestion) question;
                            // Multiple-choice answers are cached as JSON array text; if that text
                            // fails to parse, the exception is swallowed and the question stays
                            // unanswered.
                            multiQuestion.setStudentAnswer(new JSONArray(sAnswer));
                        } catch (Exception e) {
                        }
                    } else {
                        question.studentAnswer = sAnswer;
                    }
                }
            }
        }
        return homeworkContent;
    }

    @Override
    public void save(BaseQuestion question) {
        // Only single, true-or-false and multiple-choice questions are stored here; reading and
        // cloze questions match no case, so nothing is written for them.
        switch (question.type) {
            case QUESTION_TYPE_SINGLE:
            case QUESTION_TYPE_YORN:
                if (question.studentAnswer != null && !question.studentAnswer.equals("")) {
                    save(question.id, question.studentAnswer);
                }
                break;
            case QUESTION_TYPE_MULTI:
                BaseMultiQuestion multiQuestion = (BaseMultiQuestion) question;
                if (multiQuestion.studentAnswers.size() != 0) {
                    save(question.id, multiQuestion.getStudentAnswerCacheJsonArray().toString());
                } else {
                    // Clearing every choice removes the entry, so getCache will not bring back an
                    // old selection.
                    delete(question.id);
                }
                break;
        }

    }

    @Override
    public boolean upload(BaseHomework homework) {
        // A logged-out user gets false without any request being made.
        if (App.isLogout()) {
            return false;
        }
        ResponseInfo response = CSInteraction.getInstance().post(UrlHelper.getUploadExamAnswersUrl(),
                new UFSParams(UFSParams.ParamType.FORM_S, initUploadParams((Homework) homework)));
        return response.isResponseOK() ? true : false;
    }

    private List<BasicNameValuePair> initUploadParams(Homework homework) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("CourseCode", App.currentCourse.id));
        params.add(new BasicNameValuePair("UserId", App.user.getStringInfo("STUDENT_ID")));
        params.add(new BasicNameValuePair("TestId", homework.id));
        // The reported score is the fraction of points answered correctly times the homework's
        // total score: 7 of 9 points right with a total of 100 gives 77.777..., which getNumber
        // cuts to 77.77.
        params.add(new BasicNameValuePair("Score", String.valueOf(getNumber(accountScore(homework.content.questions)
                * homework.totalScore))));
        return params;
    }

    private double getNumber(double data) {
        // Truncates toward zero to two decimals rather than rounding: 77.779 becomes (int) 7777.9
        // = 7777, then 77.77.
        return ((double) (int) (data * 100)) / 100;
    }

    private double accountScore(BaseQuestion[] questions) {
        int obtainedScore = 0;
        double totalScore = 0;
        for (BaseQuestion question : questions) {
            // A reading or cloze question's own score is ignored; only its sub-questions' points
            // count, summed once for the total and once for the right answers.
            if (question.type != QUESTION_TYPE_COMPREH && question.type != QUESTION_TYPE_CLOZE_FILLING) {
                totalScore += question.score;
                if (question.isRight()) {
                    obtainedScore += question.score;
                }
            } else {
                BaseComprehendQuestion comprehQuestion = (BaseComprehendQuestion) question;
                obtainedScore += accountSingleScore(comprehQuestion.questions, false);
                totalScore += accountSingleScore(comprehQuestion.questions, true);
            }
        }
        // obtainedScore is an int but totalScore is a double, so this is a floating-point
        // division; if every question is worth zero the result is NaN, which getNumber's int cast
        // turns into 0.0.
        return obtainedScore / totalScore;
    }

    private int accountSingleScore(BaseQuestion[] questions, boolean isTotal) {
        int score = 0;
        for (BaseQuestion question : questions) {
            // With isTotal true every question counts, giving the maximum points; with false only
            // questions for which isRight holds are summed.
            if (isTotal || question.isRight()) {
                score += question.score;
            }
        }
        return score;
    }
}

/*
 * Keeps a student's in-progress answers keyed by question id through the base class's get, save
 * and delete, and restores them into freshly loaded content. Type 2 questions are stored as a JSON
 * array string, and types 1 and 3 as their plain answer string. upload flattens a finished
 * homework into pipe-separated answer strings grouped by question kind. It also sends a locally
 * computed score, and posts only while the user is logged in.
 */
package elearning.base.course.homework.scdx.manager;

import android.content.Context;

import elearning.base.common.App;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.scdx.constant.UrlHelper;
import elearning.base.course.homework.scdx.model.Homework;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;
import elearning.base.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class HomeworkCacheManager extends BaseHomeworkCacheManager {

    public HomeworkCacheManager(Context context, String courseId, String examId) {
        super(context, courseId, examId);
    }

    @Override
    public BaseHomeworkContent getCache(BaseHomeworkContent resultContent) {
        for (BaseQuestion question : resultContent.questions){
            String cacheString = get(question.id);
            // An empty cached string is treated as "nothing saved" for that question.
            if (cacheString.equals("")) continue;
            // 类型 2 的题目缓存为 JSON 数组
            if (question.type == 2){
                try {
                    // If the cast or the JSON parse fails, the exception is caught and this
                    // question's answer is left unchanged.
                    BaseMultiQuestion multiQuestion = (BaseMultiQuestion) question;
                    JSONArray jsonArray = new JSONArray(cacheString);
                    multiQuestion.setStudentAnswer(jsonArray);
                } catch (Exception e) {
                }
            }else {
                // Types other than 2 take the cached string directly as their answer.
                question.studentAnswer = cacheString;
            }
        }
        return resultContent;
    }

    @Override
    public void save(BaseQuestion question) {
        // Only types 1, 2 and 3 are cached; any other type falls through and nothing is stored.
        switch (question.type) {
            case 2:
                BaseMultiQuestion multiQuestion = (BaseMultiQuestion) question;
                if (multiQuestion.studentAnswers.size() != 0) {
                    JSONArray jsonArray = multiQuestion.getStudentAnswerCacheJsonArray();
                    save(question.id, jsonArray.toString());
                } else {
                    // An emptied multi-select answer removes its entry, so getCache will not
                    // restore the old selection.
                    delete(question.id);
                }
                break;
            case 1:
            case 3:
                // A null or empty answer for types 1 and 3 saves nothing, and any entry already
                // cached stays in place.
                if ((question.studentAnswer != null) && (!question.studentAnswer.equals(""))) {
                    save(question.id, question.studentAnswer);
                }
                break;
        }
    }

    @Override
    public boolean upload(BaseHomework homework) {
        if (!App.isLogout()) {
            UFSParams params = new UFSParams(UFSParams.ParamType.JSON, initUploadParams((Homework) homework));
            ResponseInfo info = CSInteraction.getInstance().post(UrlHelper.getUploadExamAnswersUrl(), params);
            if (info.isResponseOK()) return true;
        }
        return false;
    }

    private List<BasicNameValuePair> initUploadParams(Homework homework) {
        // Fields go in this order: session key, homework id, then the score and the three answer
        // groups from addSpParam.
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("SessionKey", App.user.getCollegeSesstionKey()));
        params.add(new BasicNameValuePair("HomeworkId", homework.id));
        addSpParam(params, homework);
        return params;
    }

    /**
     * Walks the questions in order and appends each answer, plus "|", to the buffer for its kind.
     * For example, single answers A and C become "A|C" once getRetByBuffer trims the last
     * separator.
     */
    private void addSpParam(List<BasicNameValuePair> params, Homework homework) {
        BaseQuestion[] questions = homework.content.questions;
        StringBuffer singleAnswer = new StringBuffer();
        StringBuffer multiAnswer = new StringBuffer();
        StringBuffer judgeAnswer = new StringBuffer();
        double stuScore = 0;
        for (BaseQuestion question : questions) {
            if (question instanceof BaseSingleQuestion) {
                singleAnswer.append(question.studentAnswer).append("|");
            } else if (question instanceof BaseMultiQuestion) {
                multiAnswer.append(getMultiAnswer((BaseMultiQuestion) question)).append("|");
            } else if (question instanceof BaseYornQuestion) {
                judgeAnswer.append(question.studentAnswer).append("|");
            }
            // Scoring applies to every question, whatever its kind, adding its score when
            // isRight() holds.
            if (question.isRight()) {
                stuScore += question.score;
            }
        }
        // A double concatenated with "" gives Java's double text. For example, three right answers
        // worth 5 each send "15.0".
        params.add(new BasicNameValuePair("StudentGetScore", stuScore + ""));
        params.add(new BasicNameValuePair("SingleSelectionAnswer", getRetByBuffer(singleAnswer)));
        params.add(new BasicNameValuePair("MultiSelectionAnswer", getRetByBuffer(multiAnswer)));
        params.add(new BasicNameValuePair("JudgementAnswer", getRetByBuffer(judgeAnswer)));
    }

    /**
     * Joins the selected options with no separator, e.g. ["A","C"] gives "AC", and also stores
     * that in studentAnswer. With an empty list, the previous studentAnswer is returned as is.
     */
    private String getMultiAnswer(BaseMultiQuestion multi) {
        List<String> list = multi.studentAnswers;
        if (!ListUtil.isEmpty(list)) {
            StringBuffer buffer = new StringBuffer();
            for (String answer : list) {
                buffer.append(answer);
            }
            multi.studentAnswer = buffer.toString();
        }
        return multi.studentAnswer;
    }

    // 去掉末尾的分隔符
    private String getRetByBuffer(StringBuffer buffer) {
        // An empty buffer returns "" at once, since substring(0, -1) would throw.
        int length = buffer.length();
        if (length == 0) {
            return "";
        }
        // Drops the last character, which is the "|" appended after the final answer.
        return buffer.substring(0, buffer.length() - 1);
    }
}

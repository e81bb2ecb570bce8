/*
 * Fetches one XNCJ test paper and turns it into questions. getResponseString posts the course
 * code, the student id and the test id as a form to the exam-detail url. parse then hands the
 * answer's Data array to a new QuestionParser and wraps the questions in a BaseHomeworkContent.
 */
package elearning.base.course.homework.xncj.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.common.App;
import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.xncj.constant.UrlHelper;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The paper of an XNCJ test: {"Data":[question groups]}, read by QuestionParser.
 */
public class HomeworkContentManager extends BaseHomeworkContentManager {

    public HomeworkContentManager(Context context, String courseId, String homeworkId) {
        super(context, courseId, homeworkId);
    }

    @Override
    protected String getResponseString(Bundle data) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("CourseCode", courseId));
        // The student id comes from the user's stored info under the key STUDENT_ID, not from the
        // session.
        params.add(new BasicNameValuePair("UserId", App.user.getStringInfo("STUDENT_ID")));
        params.add(new BasicNameValuePair("TestId", homeworkId));
        ResponseInfo response = CSInteraction.getInstance().post(UrlHelper.getExamDetailUrl(),
                new UFSParams(UFSParams.ParamType.FORM_S, params));
        // When the server answer is not OK, the base class supplies the string.
        return response.isResponseOK() ? response.responseString : super.getResponseString(data);
    }

    @Override
    protected BaseHomeworkContent parse(String responseString) {
        // Any exception here yields null, whether from malformed JSON, a missing Data array, a
        // null answer or a parser failure.
        try {
            // Only questions is filled; the content's other fields keep their defaults.
            BaseHomeworkContent content = new BaseHomeworkContent();
            content.questions = new QuestionParser().parseQuestionGroups(new JSONObject(responseString)
                    .getJSONArray("Data"));
            return content;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

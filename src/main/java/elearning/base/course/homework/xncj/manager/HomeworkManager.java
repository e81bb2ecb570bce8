/*
 * Loads the list of quizzes for the current course. getResponseString posts the course code and
 * student id to the quiz list URL, and parse turns the JSON reply into Homework entries. When the
 * request fails, the base class supplies the text instead.
 */
package elearning.base.course.homework.xncj.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.common.App;
import elearning.base.course.homework.base.manager.BaseHomeworkManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.xncj.constant.UrlHelper;
import elearning.base.course.homework.xncj.model.Homework;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;
import elearning.base.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeworkManager extends BaseHomeworkManager {

    public HomeworkManager(Context context, String courseId) {
        super(context, courseId, null);
    }

    @Override
    protected String getResponseString(Bundle data) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("CourseCode", App.currentCourse.id));
        params.add(new BasicNameValuePair("UserId", App.user.getStringInfo("STUDENT_ID")));
        ResponseInfo response = CSInteraction.getInstance().post(UrlHelper.getExamListUrl(),
                new UFSParams(UFSParams.ParamType.FORM_S, params));
        // On a failed request the base class's result is returned instead, so parse may receive
        // that text rather than a server reply.
        return response.isResponseOK() ? response.responseString : super.getResponseString(data);
    }

    @Override
    protected List<BaseHomework> parse(String responseString) {
        List<BaseHomework> homeworks = new ArrayList<BaseHomework>();
        try {
            JSONObject result = new JSONObject(responseString);
            // Entries must sit in a Data array; if it is missing or any entry is not a JSON
            // object, the whole list is dropped.
            JSONArray array = result.getJSONArray("Data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject exam = array.getJSONObject(i);
                Homework e = new Homework();
                e.id = ParserJSONUtil.getString("TestId", exam);
                e.title = ParserJSONUtil.getString("Title", exam);
                e.totalScore = ParserJSONUtil.getInt("TotalScore", exam);
                // The earned score is kept as display text: the parsed double followed by a fixed
                // suffix, so 85 becomes 85.0 plus that suffix.
                e.tokenScore = String.valueOf(ParserJSONUtil.getDouble("Score", exam)) + "分";
                homeworks.add(e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // null signals a parse failure, unlike an empty list, which means the reply held no
            // quizzes.
            return null;
        }
        return homeworks;
    }
}

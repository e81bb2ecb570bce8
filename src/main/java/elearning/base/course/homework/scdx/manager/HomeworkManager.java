/*
 * Fetches the course's homework list from the scdx service and turns its JSON into Homework
 * objects. getResponseString posts the course id and session key, and falls back to the base class
 * when the response is not OK. parse reads Data.HomeworkList and maps each entry's fields. Date
 * strings are turned into longs through parseTime. A failure on any field discards the whole list.
 */
package elearning.base.course.homework.scdx.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.common.App;
import elearning.base.course.homework.base.manager.BaseHomeworkManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.scdx.constant.UrlHelper;
import elearning.base.course.homework.scdx.model.Homework;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;
import elearning.base.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkManager extends BaseHomeworkManager {

    public HomeworkManager(Context context, String courseId) {
        super(context, courseId, null);
    }
    /**
     * 获取考试列表
     * Post
     */
    @Override
    protected String getResponseString(Bundle param) {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("CourseId", App.currentCourse.id));
        params.add(new BasicNameValuePair("SessionKey", App.user.getCollegeSesstionKey()));
        ResponseInfo info = CSInteraction.getInstance().post(UrlHelper.getExamListUrl(), new UFSParams(UFSParams.ParamType.JSON, params));
        if (info.isResponseOK()) return info.responseString;
        return super.getResponseString(param);
    }

    /**
     * 考试--parseString
     */
    @Override
    protected List<BaseHomework> parse(String jsonStr) {
        List<BaseHomework> homeworks = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(jsonStr);
            // obj is reused: first the root, then Data, then each list entry inside the loop.
            obj = obj.getJSONObject("Data");
            JSONArray array = obj.getJSONArray("HomeworkList");
            for (int i = 0; i < array.length(); i++) {
                obj = array.getJSONObject(i);
                Homework homework = new Homework();
                homework.id = getString("Id", obj);
                homework.title = getString("Name", obj);
                homework.startTime = parseTime(getString("StartDate", obj));
                homework.endTime = parseTime(getString("EndDate", obj));
                homework.totalScore = getInt("TotalScore", obj);
                homework.createTime = parseTime(getString("CreateDate", obj));
                homework.usedTimes = getInt("AlreadyDoneTimes", obj);
                homework.homeworkType = getString("HomeworkType", obj);
                homework.hasFinished = getBoolean("IfCourseFinished", obj);
                homework.singleScore = getDouble("SingleSelectionScore", obj);
                homework.multiScore = getDouble("MultiSelectionScore", obj);
                homework.judgeScore = getDouble("JudgementScore", obj);
                // tokenScore and highestScore both read LastStudentScore. tokenScore is display
                // text with 分 appended, e.g. 85.0 becomes "85.0分".
                homework.tokenScore = getDouble("LastStudentScore", obj) + "分";
                homework.highestScore = getDouble("LastStudentScore", obj);
                homeworks.add(homework);
            }
            return homeworks;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * These wrappers only delegate to ParserJSONUtil. Whatever they throw reaches the catch in
     * parse.
     */
    private static String getString(String key, JSONObject json) throws JSONException {
        return ParserJSONUtil.getString(key, json);
    }

    private static int getInt(String key, JSONObject json) throws Exception {
        return ParserJSONUtil.getInt(key, json);
    }

    private static boolean getBoolean(String key, JSONObject json) throws Exception {
        return ParserJSONUtil.getBoolean(key, json);
    }

    private static double getDouble(String key, JSONObject json) throws Exception {
        return ParserJSONUtil.getDouble(key, json);
    }

    /**
     * Removes every non-digit and parses the rest as a long. For example, "ab12c3" gives 123, and
     * "x12-34" merges into 1234. A string with no digits throws NumberFormatException, which makes
     * parse return null.
     */
    private long parseTime(String ret) {
        // 只保留字符串中的数字
        String result = ret.replaceAll("[^0-9]", "");
        return Long.parseLong(result);
    }
}

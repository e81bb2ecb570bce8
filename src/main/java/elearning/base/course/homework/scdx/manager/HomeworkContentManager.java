/*
 * Loads an SCDX homework's questions with the college session key and flattens three typed lists
 * into one numbered array. parse reads the lists in single, multi, judge order, and addQuestions
 * builds each question and copies its section's score onto it. Numbering runs on across the
 * sections because it comes from the shared list's size. Any JSON error drops the whole content
 * and returns null.
 */
package elearning.base.course.homework.scdx.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.common.App;
import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.base.model.question.BaseMultiQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.model.question.BaseSingleQuestion;
import elearning.base.course.homework.base.model.question.BaseYornQuestion;
import elearning.base.course.homework.scdx.constant.UrlHelper;
import elearning.base.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The questions of an SCDX homework: {"Data":{"SingleSelectionScore", "MultiSelectionScore",
 * "JudgementScore", "SingleSelectionList", "MultiSelectionList", "JudgementList"}}, each question
 * {"Id", "Content", "Answer", "Options":[{"Label", "Content"}]}; types 1 single, 2 multi, 3 judge,
 * numbered in that order.
 */
public class HomeworkContentManager extends BaseHomeworkContentManager {

    public HomeworkContentManager(Context context, String courseId, String homeworkId) {
        super(context, courseId, homeworkId);
    }

    @Override
    protected String getResponseString(Bundle data) {
        return post(UrlHelper.getExamDetailUrl(), App.user.getCollegeSesstionKey());
    }

    @Override
    protected BaseHomeworkContent parse(String responseString) {
        try {
            // getJSONObject and getJSONArray throw when a key is missing, so all three lists must
            // be present, even if some are empty.
            JSONObject data = new JSONObject(responseString).getJSONObject("Data");
            List<BaseQuestion> questions = new ArrayList<BaseQuestion>();
            // The call order fixes the numbering: singles first, then multis, then judges.
            addQuestions(questions, data.getJSONArray("SingleSelectionList"), 1, "单选题",
                    ParserJSONUtil.getDouble("SingleSelectionScore", data));
            addQuestions(questions, data.getJSONArray("MultiSelectionList"), 2, "多选题",
                    ParserJSONUtil.getDouble("MultiSelectionScore", data));
            addQuestions(questions, data.getJSONArray("JudgementList"), 3, "判断题",
                    ParserJSONUtil.getDouble("JudgementScore", data));
            BaseHomeworkContent content = new BaseHomeworkContent();
            content.questions = questions.toArray(new BaseQuestion[questions.size()]);
            return content;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Appends one section to questions. It throws on a malformed entry and leaves the catch in
     * parse to return null.
     */
    private static void addQuestions(List<BaseQuestion> questions, JSONArray array, int type, String name,
            double score) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            BaseQuestion question;
            // Only singles and multis read "Options". Any type other than 1 or 2 becomes an
            // option-less yes/no question.
            if (type == 1) {
                BaseSingleQuestion single = new BaseSingleQuestion();
                single.options = parseOptions(json.getJSONArray("Options"));
                question = single;
            } else if (type == 2) {
                BaseMultiQuestion multi = new BaseMultiQuestion();
                multi.options = parseOptions(json.getJSONArray("Options"));
                question = multi;
            } else {
                question = new BaseYornQuestion();
            }
            question.id = ParserJSONUtil.getString("Id", json);
            question.type = type;
            question.name = name;
            // With 5 singles and 3 multis already added, the first judge question gets order 9.
            question.order = questions.size() + 1;
            // The section score is cast to int, so 2.5 is stored as 2.
            question.score = (int) score;
            question.subject = ParserJSONUtil.getString("Content", json);
            question.correctAnswer = ParserJSONUtil.getString("Answer", json);
            questions.add(question);
        }
    }
}

package elearning.base.course.homework.qsxt.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.qsxt.model.QSXT_QMKS_Homework;
import elearning.base.course.homework.qsxt.url.QSXT_HomeworkUrlHelper;
import elearning.base.util.parse.ParserJSONUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * The final exams (qmks) of a QSXT course: the exercise list's form from /Exam/GetExamList, each
 * with the student's "Status" (0 open, 1 submitted, 2 graded); the score counts once graded.
 */
public class QSXT_QMKS_HomeworkManager extends QSXT_HomeworkManager {

	public QSXT_QMKS_HomeworkManager(Context context, String courseId) {
		super(context, courseId);
	}

	@Override
	protected String getResponseString(Bundle data) {
		return post(QSXT_HomeworkUrlHelper.getExamListUrl(), data);
	}

	@Override
	protected List<BaseHomework> parse(String responseString) {
		List<BaseHomework> exams = super.parse(responseString);
		if (exams != null) {
			for (BaseHomework exam : exams) {
				if (!exam.canShowAnswer()) {
					exam.tokenScore = "未批改";
				}
			}
		}
		return exams;
	}

	@Override
	protected BaseHomework newHomework(JSONObject json) {
		QSXT_QMKS_Homework exam = new QSXT_QMKS_Homework();
		exam.status = ParserJSONUtil.getInt("Status", json);
		return exam;
	}
}

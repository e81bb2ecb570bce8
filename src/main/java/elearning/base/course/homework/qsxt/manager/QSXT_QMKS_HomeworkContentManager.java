package elearning.base.course.homework.qsxt.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.qsxt.url.QSXT_HomeworkUrlHelper;

/**
 * The questions of a QSXT final exam, in the exercises' form from /Exam/ExamDetail; the correct
 * answers come once the exam is graded.
 */
public class QSXT_QMKS_HomeworkContentManager extends QSXT_HomeworkContentManager {

	public QSXT_QMKS_HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}

	@Override
	protected String getResponseString(Bundle data) {
		return post(QSXT_HomeworkUrlHelper.getExamDetailUrl(), data);
	}

	/** A copy kept from before the exam was graded lacks the answers, so the server is asked first. */
	@Override
	public BaseHomeworkContent getDataLocalPriority(Bundle data) {
		BaseHomeworkContent content = getDataFromServer(data);
		return content != null ? content : getDataFromLocal(data);
	}
}

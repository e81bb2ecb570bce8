package elearning.base.course.homework.qsxt.manager;

import android.content.Context;

import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.qsxt.url.QSXT_HomeworkUrlHelper;

/**
 * Keeps the answers of a QSXT final exam and hands them in, in the exercises' form, to
 * /Exam/UploadExamAnswers; the exam then waits to be graded.
 */
public class QSXT_QMKS_HomeworkCacheManager extends QSXT_HomeworkCacheManager {

	public QSXT_QMKS_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}

	@Override
	public boolean upload(BaseHomework homework) {
		return upload(QSXT_HomeworkUrlHelper.getExamUploadUrl(), homework);
	}
}

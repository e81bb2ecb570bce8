package elearning.base.course.homework.xbgy.manager.zjcs;

import android.content.Context;

import elearning.base.common.App;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.xbgy.model.XBGY_XTJ_Homework;
import elearning.base.course.homework.xbgy.url.XBGYHomeworkUrlHelper;

/**
 * Keeps the answers of an XBGY quiz, assignment or exercise set and submits them as JSON
 * {SessionKey, HomeworkId, "Answers":[{"Id", "Answer"}]}, a multi answer as its labels run together
 * ("AC"); the server grades them. Exercise sets go to the UFS exercise service's save.
 */
public class XBGY_ZJCS_HomeworkCacheManager extends BaseHomeworkCacheManager {

	public XBGY_ZJCS_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}

	@Override
	public boolean upload(BaseHomework homework) {
		if (App.isLogout()) {
			return false;
		}
		String url = XBGYHomeworkUrlHelper.getUploadExamAnswersUrl();
		String sessionKey = App.user.getCollegeSesstionKey();
		String id = homework.id;
		if (homework instanceof XBGY_XTJ_Homework) {
			url = XBGYHomeworkUrlHelper.BASE_UFSURL + "/Exercise/SaveExerciseAnswers";
			sessionKey = App.user.getUFSSesstionKey();
		} else if (id.startsWith(XBGY_ZJCS_HomeworkManager.ASSIGNMENT)) {
			url = XBGYHomeworkUrlHelper.getUploadCourseworkAnswersUrl();
			id = id.substring(XBGY_ZJCS_HomeworkManager.ASSIGNMENT.length());
		}
		return upload(url, sessionKey, id, homework);
	}
}

package elearning.base.course.homework.dllg.manager;

import android.content.Context;

import elearning.base.common.App;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.dllg.constant.UrlHelper;

/**
 * Keeps the answers of a DLLG exercise and submits them as JSON {SessionKey, HomeworkId,
 * "Answers":[{"Id", "Answer"}]}, a multi answer as its labels run together ("AC"); the server
 * grades them.
 */
public class HomeworkCacheManager extends BaseHomeworkCacheManager {

	public HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}

	@Override
	public boolean upload(BaseHomework homework) {
		return !App.isLogout()
				&& upload(UrlHelper.getUploadExamAnswersUrl(), App.user.getCollegeSesstionKey(), homework.id, homework);
	}
}

package elearning.base.course.homework.qsxt.manager;

import android.content.Context;

import elearning.base.common.App;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.qsxt.url.QSXT_HomeworkUrlHelper;

/**
 * Keeps the answers of a QSXT exercise and saves them to the exercise service as JSON {SessionKey,
 * HomeworkId, "Answers":[{"Id", "Answer"}]}, a multi answer as its labels run together ("AC"); the
 * server grades them.
 */
public class QSXT_HomeworkCacheManager extends BaseHomeworkCacheManager {

	public QSXT_HomeworkCacheManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}

	@Override
	public boolean upload(BaseHomework homework) {
		return upload(QSXT_HomeworkUrlHelper.getExerciseUploadUrl(), homework);
	}

	/** Sends the answers of homework.content to url; true when the server took them. */
	protected boolean upload(String url, BaseHomework homework) {
		return !App.isLogout() && upload(url, App.user.getUFSSesstionKey(), homework.id, homework);
	}
}

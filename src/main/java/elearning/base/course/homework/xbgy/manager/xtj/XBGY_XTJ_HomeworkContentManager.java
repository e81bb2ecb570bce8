package elearning.base.course.homework.xbgy.manager.xtj;

import android.content.Context;
import android.os.Bundle;

import elearning.base.common.App;
import elearning.base.course.homework.xbgy.manager.zjcs.XBGY_ZJCS_HomeworkContentManager;
import elearning.base.course.homework.xbgy.url.XBGYHomeworkUrlHelper;

/**
 * The questions of an XBGY exercise set from the UFS exercise service, in the quizzes' form; its
 * SubmitTime tells which submission they were loaded for.
 */
public class XBGY_XTJ_HomeworkContentManager extends XBGY_ZJCS_HomeworkContentManager {

	public XBGY_XTJ_HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}

	@Override
	protected String getResponseString(Bundle data) {
		return post(XBGYHomeworkUrlHelper.getExerciseDetailUrl(), App.user.getUFSSesstionKey(), homeworkId);
	}
}

package elearning.base.course.homework.zsdx.manager.zjlx;

import android.content.Context;

import elearning.base.course.homework.base.manager.BaseHomeworkContentManager;

/**
 * The homework content manager of ZSDX zjlx, with the base behaviour.
 */
public class ZSDX_ZJLX_HomeworkContentManager extends BaseHomeworkContentManager {

	public ZSDX_ZJLX_HomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context, courseId, homeworkId);
	}
}

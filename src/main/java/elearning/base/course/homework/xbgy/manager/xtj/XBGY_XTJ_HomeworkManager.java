/*
 * Lists an XBGY course's exercise sets. It posts the UFS session key to the exercise list URL and
 * hands the whole response object to the quiz manager's add helper. A JSONException there, or
 * while reading the response, makes parse return null.
 */
package elearning.base.course.homework.xbgy.manager.xtj;

import android.content.Context;
import android.os.Bundle;

import elearning.base.common.App;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.xbgy.manager.zjcs.XBGY_ZJCS_HomeworkManager;
import elearning.base.course.homework.xbgy.model.XBGY_XTJ_Homework;
import elearning.base.course.homework.xbgy.url.XBGYHomeworkUrlHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The exercise sets (xtj) of an XBGY course from the UFS exercise service, in the form of the
 * quiz list.
 */
public class XBGY_XTJ_HomeworkManager extends XBGY_ZJCS_HomeworkManager {

	public XBGY_XTJ_HomeworkManager(Context context, String courseId) {
		super(context, courseId);
	}

	@Override
	protected String getResponseString(Bundle data) {
		return post(XBGYHomeworkUrlHelper.getExerciseListUrl(), App.user.getUFSSesstionKey());
	}

	@Override
	protected List<BaseHomework> parse(String responseString) {
		try {
			List<BaseHomework> homeworks = new ArrayList<BaseHomework>();
			add(homeworks, new JSONObject(responseString), "");
			return homeworks;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The type matters: the XBGY answer cache sends the answers of an XBGY_XTJ_Homework to the UFS
	 * exercise save, using the UFS session key.
	 */
	@Override
	protected BaseHomework newHomework() {
		return new XBGY_XTJ_Homework();
	}
}

package elearning.base.course.homework.base.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.framework.common.connection.AbstractManager;
import elearning.base.util.cache.UserReqCache;

/**
 * Fetches the questions of one homework from the school's server and keeps the last answer for
 * later openings. A school's manager sends the request and parses the answer; this base has no
 * server and finds nothing.
 */
public class BaseHomeworkContentManager extends AbstractManager<BaseHomeworkContent> {

	private static final String CACHE_TAG = "homework_data";

	protected String courseId;
	protected String homeworkId;

	public BaseHomeworkContentManager(Context context, String courseId, String homeworkId) {
		super(context);
		this.courseId = courseId;
		this.homeworkId = homeworkId;
	}

	/** The server's answer for the request data, or null when there is none. */
	protected String getResponseString(Bundle data) {
		return null;
	}

	@Override
	protected BaseHomeworkContent parse(String responseString) {
		return null;
	}

	/** Asks the server; a readable answer is kept for getDataFromLocal. Null on failure. */
	public BaseHomeworkContent getDataFromServer(Bundle data) {
		String response = getResponseString(data);
		BaseHomeworkContent result = response == null ? null : parse(response);
		if (result != null) {
			UserReqCache.put(CACHE_TAG, cacheKey(), response);
		}
		return result;
	}

	/** The content from the last answer kept, or null. */
	public BaseHomeworkContent getDataFromLocal(Bundle data) {
		String response = UserReqCache.get(CACHE_TAG, cacheKey(), null);
		return response == null ? null : parse(response);
	}

	/** The kept content, else the server's. */
	public BaseHomeworkContent getDataLocalPriority(Bundle data) {
		BaseHomeworkContent result = getDataFromLocal(data);
		return result != null ? result : getDataFromServer(data);
	}

	/** Content and answer managers of one homework are kept apart by their class. */
	private String cacheKey() {
		return getClass().getName() + "/" + courseId + "/" + homeworkId;
	}
}

package elearning.base.course.homework.base.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.framework.common.connection.AbstractManager;
import elearning.base.util.cache.UserReqCache;

import java.util.List;

/**
 * Fetches the homework list of a course from the school's server and keeps the last answer, so
 * the list can still be shown offline. A school's manager sends the request and parses the answer;
 * this base has no server and finds nothing.
 */
public class BaseHomeworkManager extends AbstractManager<List<BaseHomework>> {

	private static final String CACHE_TAG = "homework_data";

	protected String courseId;
	protected String homeworkId;

	public BaseHomeworkManager(Context context, String courseId, String homeworkId) {
		super(context);
		this.courseId = courseId;
		this.homeworkId = homeworkId;
	}

	/** The server's answer for the request data, or null when there is none. */
	protected String getResponseString(Bundle data) {
		return null;
	}

	@Override
	protected List<BaseHomework> parse(String responseString) {
		return null;
	}

	/** Asks the server; a readable answer is kept for getDataFromLocal. Null on failure. */
	public List<BaseHomework> getDataFromServer(Bundle data) {
		String response = getResponseString(data);
		List<BaseHomework> result = response == null ? null : parse(response);
		if (result != null) {
			UserReqCache.put(CACHE_TAG, cacheKey(), response);
		}
		return result;
	}

	/** The list from the last answer kept, or null. */
	public List<BaseHomework> getDataFromLocal(Bundle data) {
		String response = UserReqCache.get(CACHE_TAG, cacheKey(), null);
		return response == null ? null : parse(response);
	}

	private String cacheKey() {
		return getClass().getName() + "/" + courseId + "/" + homeworkId;
	}
}

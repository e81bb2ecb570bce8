package elearning.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.DroidApplication;

import elearning.base.common.App;
import elearning.base.common.config.environment.AppBuildConfig;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;
import elearning.base.util.cache.UserReqCache;

import org.json.JSONObject;

/**
 * Records usage events (app session, course, courseware) with their start and end times in a local
 * database, tagged with the user's qyff id, which the UFS service gives and the user cache keeps.
 */
public class EventManager {

	private static final String TAG = "EventManager";
	private static final String KEY_QYFF_ID = "qyffId";
	/** Name of the event that spans one run of the app. */
	private static final String EVENT_APP = "app";

	private static EventManager instance;

	private SQLiteDatabase db;

	private EventManager(Context context) {
		db = context.openOrCreateDatabase("event.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS event (_id INTEGER PRIMARY KEY AUTOINCREMENT, qyff_id INTEGER, name TEXT,"
				+ " param_key TEXT, param_value TEXT, start_time INTEGER, end_time INTEGER)");
	}

	public static EventManager getInstance() {
		return getInstance(DroidApplication.getContext());
	}

	public synchronized static EventManager getInstance(Context context) {
		if (instance == null) {
			instance = new EventManager(context.getApplicationContext());
		}
		return instance;
	}

	public void onAppStart() {
		startEvent(EVENT_APP, null, null);
	}

	/**
	 * Ends the app event and every event still open; a second call finds none open.
	 */
	public void onAppClose() {
		ContentValues values = new ContentValues();
		values.put("end_time", System.currentTimeMillis());
		db.update("event", values, "end_time = 0", null);
	}

	/**
	 * Opens an event; key/value name what it is about, e.g. "courseId" and the course id.
	 */
	public void startEvent(String name, String key, String value) {
		ContentValues values = new ContentValues();
		values.put("qyff_id", App.qyffId);
		values.put("name", name);
		values.put("param_key", key);
		values.put("param_value", value);
		values.put("start_time", System.currentTimeMillis());
		values.put("end_time", 0);
		db.insert("event", null, values);
	}

	/**
	 * Ends the latest open event of that name.
	 */
	public void endEvent(String name) {
		db.execSQL("UPDATE event SET end_time = ? WHERE _id = (SELECT MAX(_id) FROM event WHERE name = ? AND end_time = 0)",
				new Object[] { System.currentTimeMillis(), name });
	}

	/**
	 * Asks the UFS service for the signed-in user's qyff id and caches it; on failure the cached one
	 * (-1 when none). Runs the request on the calling thread.
	 */
	public int getQyffId() {
		try {
			JSONObject params = new JSONObject();
			params.put("SessionKey", App.getSessionKey());
			params.put("UserId", App.getUserId());
			ResponseInfo response = CSInteraction.getInstance().post(AppBuildConfig.URL_UFS + "/Event/GetQyffId",
					new UFSParams(UFSParams.ParamType.JSON, params.toString()));
			if (response.isResponseOK()) {
				JSONObject json = new JSONObject(response.responseString);
				if ("0".equals(json.optString("ErrorCode"))) {
					int qyffId = json.getInt("Data");
					UserReqCache.putLong(TAG, KEY_QYFF_ID, qyffId);
					return qyffId;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getQyffIdFromCache();
	}

	public int getQyffIdFromCache() {
		return (int) UserReqCache.getLong(TAG, KEY_QYFF_ID, -1L);
	}
}

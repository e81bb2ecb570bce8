package elearning.base.course.more.studyrecord.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import elearning.base.common.App;
import elearning.base.common.config.environment.AppBuildConfig;
import elearning.base.course.more.studyrecord.model.URecord;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Study records made on this device: one is started when a courseware item opens, saved with the
 * time studied when its player closes, and kept per user in the local database until uploaded.
 */
public class URecordManager {

	/** The record of the item now open. */
	private static URecord currentRecord;

	/**
	 * The study-record database, with the table of local records made if missing.
	 */
	static SQLiteDatabase openDatabase(Context context) {
		SQLiteDatabase db = context.openOrCreateDatabase("studyrecord.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS urecord (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, course_id TEXT,"
				+ " course_type TEXT, nid TEXT, title TEXT, start_time INTEGER, study_time INTEGER)");
		return db;
	}

	public static void createURecord(String courseType, String nid, String title) {
		URecord record = new URecord();
		record.courseId = App.getCurCourseId();
		record.courseType = courseType;
		record.nid = nid;
		record.title = title;
		record.startTime = System.currentTimeMillis();
		currentRecord = record;
	}

	/**
	 * Stores the open record with the seconds since it was created; nothing when none is open.
	 */
	public static void saveURecord(Context context) {
		URecord record = currentRecord;
		if (record == null) {
			return;
		}
		currentRecord = null;
		record.studyTime = (int) ((System.currentTimeMillis() - record.startTime) / 1000);

		ContentValues values = new ContentValues();
		values.put("user_id", String.valueOf(App.getUserId()));
		values.put("course_id", record.courseId);
		values.put("course_type", record.courseType);
		values.put("nid", record.nid);
		values.put("title", record.title);
		values.put("start_time", record.startTime);
		values.put("study_time", record.studyTime);
		SQLiteDatabase db = openDatabase(context);
		db.insert("urecord", null, values);
		db.close();
	}

	public static List<URecord> getURecords(Context context, String nid) {
		return query(context, "nid", nid);
	}

	/**
	 * Sends the user's local records of the course to the school service and, once it accepts them,
	 * removes them here. True when none are left to send.
	 */
	public static boolean uploadURecords(Context context, String courseId) {
		List<URecord> records = query(context, "course_id", courseId);
		if (records.isEmpty()) {
			return true;
		}
		try {
			JSONArray array = new JSONArray();
			long lastId = 0;
			for (URecord record : records) {
				JSONObject item = new JSONObject();
				item.put("Nid", record.nid);
				item.put("Title", record.title);
				item.put("CourseType", record.courseType);
				item.put("StartTime", record.startTime);
				item.put("StudyTime", record.studyTime);
				array.put(item);
				lastId = Math.max(lastId, record.id);
			}
			JSONObject params = new JSONObject();
			params.put("SessionKey", App.getSessionKey());
			params.put("UserId", App.getUserId());
			params.put("CourseId", courseId);
			params.put("Records", array);

			ResponseInfo response = CSInteraction.getInstance().post(AppBuildConfig.URL_UFS + "/StudyRecord/UploadRecords",
					new UFSParams(UFSParams.ParamType.JSON, params.toString()));
			if (!response.isResponseOK() || !"0".equals(new JSONObject(response.responseString).optString("ErrorCode"))) {
				return false;
			}

			// Records saved while the request ran have larger ids and stay for the next upload.
			SQLiteDatabase db = openDatabase(context);
			db.delete("urecord", "user_id = ? AND course_id = ? AND _id <= ?",
					new String[] { String.valueOf(App.getUserId()), courseId, String.valueOf(lastId) });
			db.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The signed-in user's records whose column equals the value, oldest first.
	 */
	private static List<URecord> query(Context context, String column, String value) {
		List<URecord> list = new ArrayList<URecord>();
		SQLiteDatabase db = openDatabase(context);
		Cursor cursor = db.query("urecord", null, "user_id = ? AND " + column + " = ?",
				new String[] { String.valueOf(App.getUserId()), value }, null, null, "_id");
		while (cursor.moveToNext()) {
			URecord record = new URecord();
			record.id = cursor.getLong(cursor.getColumnIndex("_id"));
			record.courseId = cursor.getString(cursor.getColumnIndex("course_id"));
			record.courseType = cursor.getString(cursor.getColumnIndex("course_type"));
			record.nid = cursor.getString(cursor.getColumnIndex("nid"));
			record.title = cursor.getString(cursor.getColumnIndex("title"));
			record.startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
			record.studyTime = cursor.getInt(cursor.getColumnIndex("study_time"));
			list.add(record);
		}
		cursor.close();
		db.close();
		return list;
	}
}

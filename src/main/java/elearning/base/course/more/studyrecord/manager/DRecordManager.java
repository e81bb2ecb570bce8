/*
 * Downloads the signed-in user's study records of a course from the service, keeps them in the
 * drecord table of studyrecord.db, and answers list and sum queries from that table. Each method
 * opens the database through openDatabase and closes it before it returns. Rows are keyed by user
 * id and course id, so a download replaces only that user's records of that course. Reads show
 * only what the last successful download stored.
 */
package elearning.base.course.more.studyrecord.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import elearning.base.common.App;
import elearning.base.common.config.environment.AppBuildConfig;
import elearning.base.course.more.studyrecord.model.DRecord;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Study records the school service holds for the user, downloaded per course and kept in the local
 * database until the next download of that course.
 */
public class DRecordManager {

	/**
	 * The file is shared with the urecord table. Because CREATE IF NOT EXISTS runs on every open,
	 * any method can be called first on a fresh install.
	 */
	private static SQLiteDatabase openDatabase(Context context) {
		SQLiteDatabase db = context.openOrCreateDatabase("studyrecord.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS drecord (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, course_id TEXT,"
				+ " course_type TEXT, nid TEXT, title TEXT, times INTEGER, study_time INTEGER)");
		return db;
	}

	/**
	 * Replaces the course's downloaded records with the service's; false when it cannot be had.
	 */
	public static boolean downloadDRecords(Context context, String courseId) {
		try {
			JSONObject params = new JSONObject();
			params.put("SessionKey", App.getSessionKey());
			params.put("UserId", App.getUserId());
			params.put("CourseId", courseId);
			ResponseInfo response = CSInteraction.getInstance().post(AppBuildConfig.URL_UFS + "/StudyRecord/GetRecords",
					new UFSParams(UFSParams.ParamType.JSON, params.toString()));
			// Any state but OK, RESPONSE_ERROR included, returns before the table is touched, so
			// the old rows stay.
			if (!response.isResponseOK()) {
				return false;
			}
			JSONObject json = new JSONObject(response.responseString);
			// optString gives "" for a missing ErrorCode, which counts as a failure.
			if (!"0".equals(json.optString("ErrorCode"))) {
				return false;
			}
			JSONArray array = json.getJSONArray("Data");

			String userId = String.valueOf(App.getUserId());
			SQLiteDatabase db = openDatabase(context);
			// The delete and the inserts form one transaction. If parsing an item throws before
			// setTransactionSuccessful, endTransaction rolls everything back and the earlier rows
			// survive.
			db.beginTransaction();
			try {
				// The course's old rows are cleared first, so records the service no longer
				// returns do not linger.
				db.delete("drecord", "user_id = ? AND course_id = ?", new String[] { userId, courseId });
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					ContentValues values = new ContentValues();
					values.put("user_id", userId);
					values.put("course_id", courseId);
					// The opt getters store "" or 0 for fields the item lacks.
					values.put("course_type", item.optString("CourseType"));
					values.put("nid", item.optString("Nid"));
					values.put("title", item.optString("Title"));
					values.put("times", item.optInt("Times"));
					values.put("study_time", item.optInt("StudyTime"));
					db.insert("drecord", null, values);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				db.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static List<DRecord> getDRecords(Context context, String courseId) {
		List<DRecord> list = new ArrayList<DRecord>();
		SQLiteDatabase db = openDatabase(context);
		Cursor cursor = db.query("drecord", null, "user_id = ? AND course_id = ?",
				new String[] { String.valueOf(App.getUserId()), courseId }, null, null, "_id");
		while (cursor.moveToNext()) {
			DRecord record = new DRecord();
			record.nid = cursor.getString(cursor.getColumnIndex("nid"));
			record.title = cursor.getString(cursor.getColumnIndex("title"));
			record.courseType = cursor.getString(cursor.getColumnIndex("course_type"));
			record.times = cursor.getInt(cursor.getColumnIndex("times"));
			record.studyTime = cursor.getInt(cursor.getColumnIndex("study_time"));
			list.add(record);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * How many times the user studied the course's items whose type or title contains the keyword.
	 */
	public static int getStudyTimes(Context context, String keyword, String courseId) {
		SQLiteDatabase db = openDatabase(context);
		// The keyword is wrapped in % for a substring match. For example, "video" matches the type
		// "video" or the title "Intro video".
		String like = "%" + keyword + "%";
		Cursor cursor = db.rawQuery("SELECT SUM(times) FROM drecord WHERE user_id = ? AND course_id = ?"
				+ " AND (course_type LIKE ? OR title LIKE ?)",
				new String[] { String.valueOf(App.getUserId()), courseId, like, like });
		// SUM over no matching rows still returns one row holding NULL, so moveToFirst succeeds
		// and getInt reads that NULL.
		int times = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		db.close();
		return times;
	}
}

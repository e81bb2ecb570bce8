/*
 * Adds up the signed-in user's local urecord rows of a course per courseware item. The result is
 * one entry per nid holding its title and type, the number of rows as times, and the summed
 * seconds. It opens the database through URecordManager.openDatabase, so the urecord table exists.
 */
package elearning.base.course.more.studyrecord.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import elearning.base.common.App;
import elearning.base.course.more.studyrecord.model.URecordColl;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's local records of a course, added up per courseware item.
 */
public class URecordCollManager {

	public static List<URecordColl> getURecordColls(Context context, String courseId) {
		List<URecordColl> list = new ArrayList<URecordColl>();
		SQLiteDatabase db = URecordManager.openDatabase(context);
		// MAX picks a single title and type when an item's rows differ. ORDER BY MIN(_id) lists
		// items by their first record; for example, rows for A, B, A give A with times 2, then B.
		Cursor cursor = db.rawQuery("SELECT nid, MAX(title), MAX(course_type), COUNT(*), SUM(study_time) FROM urecord"
				+ " WHERE user_id = ? AND course_id = ? GROUP BY nid ORDER BY MIN(_id)",
				new String[] { String.valueOf(App.getUserId()), courseId });
		while (cursor.moveToNext()) {
			URecordColl coll = new URecordColl();
			coll.nid = cursor.getString(0);
			coll.title = cursor.getString(1);
			coll.courseType = cursor.getString(2);
			coll.times = cursor.getInt(3);
			coll.studyTime = cursor.getInt(4);
			list.add(coll);
		}
		cursor.close();
		db.close();
		return list;
	}
}

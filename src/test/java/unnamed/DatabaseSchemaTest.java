package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseSchemaTest {

	/**
	 * Returns the column names in the order table_info reports them, which is declaration order.
	 * The table name is pasted into the SQL text, so it must be a plain identifier.
	 */
	private static List<String> columns(SQLiteDatabase db, String table) {
		List<String> names = new ArrayList<String>();
		Cursor c = db.rawQuery("pragma table_info (" + table + ")", null);
		while (c.moveToNext()) {
			names.add(c.getString(c.getColumnIndex("name")));
		}
		c.close();
		return names;
	}

	@Test
	public void searchHistoryTableIsCreatedFromItsContract() {
		Context context = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = SearchHistoryDatabase.getInstance(context).getWritableDatabase();
		assertEquals("[keyword, channel, count, searchTime]", columns(db, "search_history").toString());
	}

	@Test
	public void uploadTableGainsMissingColumnsWhenOpenedAtAnotherVersion() {
		Context context = RuntimeEnvironment.getApplication();
		// Builds the database file by hand before the helper sees it: a table with only uid and
		// title, one row, and user version 2. This makes the helper open an existing file at a
		// version other than its own instead of creating the table.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(UploadContract.DATABASE_NAME), null);
		old.execSQL("CREATE TABLE upload(uid text, title text)");
		old.execSQL("INSERT INTO upload VALUES ('u1', 'book')");
		old.setVersion(2);
		// Closed so that the helper opens the file afresh and reads the stored version.
		old.close();

		SQLiteDatabase db = UploadDatabase.getInstance(context).getWritableDatabase();
		assertEquals("[uid, title, autor, localpath, type]", columns(db, "upload").toString());
		Cursor c = db.rawQuery("select type from upload where uid = ?", new String[] {"u1"});
		c.moveToFirst();
		// The row that existed before gets 1 in the added type column.
		assertEquals(1, c.getInt(0));
		c.close();
	}
}

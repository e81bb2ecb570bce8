package elearning.base.framework.common.db.patch;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The courseware patches of the DZKD schools. They ship zipped in the assets as a SQLite database
 * (table Patch: CourseId, ResourceId, Title, Content), which is unzipped once into the app's
 * databases folder.
 */
public class DZKDDatabaseUtil {

	private static final String PATCH_ZIP = "dzkd_patch.zip";

	private static final String PATCH_DB = "dzkd_patch.db";

	private Context context;

	public DZKDDatabaseUtil(Context context) {
		this.context = context;
	}

	/**
	 * Unzips the patch database unless it is already there. Without the asset there are no
	 * patches.
	 */
	public void preparePatchDb() throws IOException {
		File db = context.getDatabasePath(PATCH_DB);
		if (db.exists() || !hasAsset()) {
			return;
		}
		db.getParentFile().mkdirs();
		File temp = new File(db.getPath() + ".tmp");
		ZipInputStream in = new ZipInputStream(context.getAssets().open(PATCH_ZIP));
		try {
			ZipEntry entry = in.getNextEntry();
			if (entry == null) {
				return;
			}
			OutputStream out = new FileOutputStream(temp);
			try {
				copy(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		// Renamed only when complete, so an interrupted unzip is redone next time.
		temp.renameTo(db);
	}

	/**
	 * The patches of one course; empty when there are none or no database.
	 */
	public List<Patch> getPatchsByCourseId(String courseId) {
		List<Patch> patchs = new ArrayList<Patch>();
		File db = context.getDatabasePath(PATCH_DB);
		if (!db.exists()) {
			return patchs;
		}
		SQLiteDatabase database = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = null;
		try {
			cursor = database.query("Patch", new String[] { "CourseId", "ResourceId", "Title", "Content" },
					"CourseId = ?", new String[] { courseId }, null, null, null);
			while (cursor.moveToNext()) {
				Patch patch = new Patch();
				patch.courseId = cursor.getString(0);
				patch.resourceId = cursor.getString(1);
				patch.title = cursor.getString(2);
				patch.content = cursor.getString(3);
				patchs.add(patch);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.close();
		}
		return patchs;
	}

	private boolean hasAsset() throws IOException {
		String[] names = context.getAssets().list("");
		if (names != null) {
			for (String name : names) {
				if (PATCH_ZIP.equals(name)) {
					return true;
				}
			}
		}
		return false;
	}

	private void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}
}

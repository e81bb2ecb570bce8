/*
 * Runs BookImporter over a folder on Robolectric's mounted external storage. record turns each
 * listener callback into a string, so the whole sequence can be compared at once. await lets the
 * background import and its main-thread callbacks make progress. The first test then reads the
 * shelf rows back through the content provider and BookDao, and the second holds the import
 * between its scan and its save to cancel it there.
 */
package com.zenlevex.lib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import com.elnoren.other.dao.BookDao;
import com.elnoren.other.util.ConstantModule;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;

import roboguice.RoboGuice;
import unnamed.Book;

/** Importing a folder of book files onto the shelf. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BookImporterTest {

	private static File file(File dir, String name) throws Exception {
		// Writes the file's own name as its content after creating any parent folders, so nested
		// paths like "b2/a.pdf" work.
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(name.getBytes("UTF-8"));
		}
		return file;
	}

	/** Records each callback of an import. */
	private static ImportListener record(final List<String> events) {
		return new ImportListener() {
			public void onImportStarted(String filePath) {
				events.add("started");
			}

			public void onUpdateProgress(String filePath, int totalBooks) {
				events.add("found " + totalBooks);
			}

			public void onImportComplete(String filePath, int totalBooks) {
				events.add("imported " + totalBooks);
			}

			public void onImportCancelled(String filePath) {
				events.add("cancelled");
			}
		};
	}

	private static void await(BookImporter importer) throws Exception {
		// Polls up to 200 times at 25 ms, about five seconds, and idles the main looper each time
		// so callbacks posted there run. It returns on timeout without failing, leaving the
		// assertions to catch it.
		for (int i = 0; i < 200 && !importer.isCompleted(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void folderImportAddsTheNewBooksInNameOrder() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		File dir = new File(Environment.getExternalStorageDirectory(), "import");
		File pdz = file(dir, "A.pdz");
		File epub = file(dir, "b.epub");
		File pdf = file(dir, "b2/a.pdf");
		File txt = file(dir, "c.txt");
		file(dir, "notes.doc");
		BookDao books = RoboGuice.getInjector(app).getInstance(BookDao.class);
		Book known = new Book("known-1", "c");
		known.bookPath = txt.getAbsolutePath();
		// c.txt is registered before the import, so the importer counts it as found but does not
		// add it again.
		books.insertIfNotExist(known);

		// A copy-on-write list, since callbacks may arrive from the import's worker thread while
		// the test reads the list.
		final List<String> events = new CopyOnWriteArrayList<String>();
		BookImporter importer = new BookImporter(app, dir.getAbsolutePath(), record(events));
		importer.start();
		await(importer);

		// Four book files are found; the one imported before is skipped, and the .doc is no book.
		assertEquals("[started, found 1, found 2, found 3, found 4, imported 3]", events.toString());
		// The shelf rows in the order they were written: depth first, by name.
		List<String> shelved = new ArrayList<String>();
		// Ordering by rowid gives insertion order. By name, b.epub comes before the folder b2
		// because '.' sorts before '2', and the folder's a.pdf follows.
		Cursor cursor = app.getContentResolver().query(ConstantModule.ShlefProviderModel_ALL_BOOKS_URI_S,
				new String[] { "_id" }, null, null, "rowid");
		while (cursor.moveToNext()) {
			Book book = books.getBook(cursor.getString(0));
			shelved.add(book.title + " " + book.bookType + " " + book.bookPath);
		}
		cursor.close();
		List<String> expected = new ArrayList<String>();
		expected.add("A " + Book.Book_Type_Pdz + " " + pdz.getAbsolutePath());
		expected.add("b " + Book.Book_Type_Epub + " " + epub.getAbsolutePath());
		expected.add("a " + Book.Book_Type_Pdf + " " + pdf.getAbsolutePath());
		assertEquals(expected, shelved);
	}

	@Test
	public void cancelDuringTheSaveStopsItBeforeANewImportMayStart() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		File dir = new File(Environment.getExternalStorageDirectory(), "import");
		file(dir, "A.pdz");
		file(dir, "b.epub");
		List<String> events = new CopyOnWriteArrayList<String>();
		BookImporter importer = new BookImporter(app, dir.getAbsolutePath(), record(events));
		importer.start();
		// The save queues behind this task, which runs once the scan is done.
		final CountDownLatch scanned = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		// scanned fires when this blocker starts, which is after the scan queued ahead of it on
		// the serial executor. release is held until after cancel, so cancel lands while the save
		// is still waiting.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				scanned.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
				}
			}
		});
		scanned.await();
		// Idling delivers the progress callbacks the scan posted, so they are in events before
		// cancel.
		shadowOf(Looper.getMainLooper()).idle();

		importer.cancel();
		// isCompleted is read before release, so it reflects the state at the moment of cancel.
		boolean completedAtCancel = importer.isCompleted();
		release.countDown();
		assertFalse(completedAtCancel);
		await(importer);
		// There is no "imported" entry, because the released save sees the cancel and reports
		// cancelled.
		assertEquals("[started, found 1, found 2, cancelled]", events.toString());
	}
}

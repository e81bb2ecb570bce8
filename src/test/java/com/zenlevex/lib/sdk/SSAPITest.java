/*
 * Tests the SDK's public calls in two ways. First it calls each one while certification is refused
 * and checks that no screen, email, import callback or shelf entry results. Then it builds the
 * reader and shelf screens those calls would start, directly with Robolectric. Each test calls
 * startApp first, so the application, which @LazyApplication creates on the first getApplication,
 * starts with external storage mounted. find locates the shelf's ListView in the window's view
 * tree.
 */
package com.zenlevex.lib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.bookshelf.BookShelf;
import com.elnoren.other.dao.BookDao;
import com.elnoren.other.dao.ShelfDao;
import com.elnoren.other.util.ConstantModule;
import com.elnoren.widget.ReaderEx4Phone;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;
import stub.StubServer;
import unnamed.Book;
import unnamed.CertificateManager;

/**
 * The SDK's public calls. The licence server refuses every key, so each call is tried while
 * uncertified, and what a call runs after the check is run as the call would run it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SSAPITest {

	private static StubServer stub;

	@BeforeClass
	public static void startStub() throws Exception {
		stub = StubServer.start();
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	private static Application startApp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void everyCallDoesNothingWhileUncertified() throws Exception {
		Application app = startApp();
		File books = new File(Environment.getExternalStorageDirectory(), "books");
		books.mkdirs();
		// The folder holds one empty text file, so an import or open that did run would have a
		// book to act on.
		new FileOutputStream(new File(books, "a.txt")).close();
		final List<String> imports = new ArrayList<String>();
		// Every callback records its path, so any callback at all makes imports non-empty.
		ImportListener listener = new ImportListener() {
			public void onImportStarted(String filePath) {
				imports.add(filePath);
			}

			public void onUpdateProgress(String filePath, int totalBooks) {
				imports.add(filePath);
			}

			public void onImportComplete(String filePath, int totalBooks) {
				imports.add(filePath);
			}

			public void onImportCancelled(String filePath) {
				imports.add(filePath);
			}
		};

		// The key is refused, so authorization returns false and the calls after it stay
		// uncertified.
		assertFalse(SSAPI.ssAuthorizeAppWithCXKey(app, "CX-0000-1111", SSAPI.CERTIFICATION_FLAG_0));
		assertFalse(SSAPI.ssSetUserDocDeliverMailAddress(app, "reader@school.example"));
		SSAPI.ssOpenBook(app, Uri.fromFile(new File(books, "a.txt")));
		SSAPI.ssImportAllBooksToBookShelfInForder(app, books.getAbsolutePath(), listener);
		SSAPI.ssOpenBookShelfView(app);
		SSAPI.ssOpenBookStoreView(app);
		SSAPI.ssShowBookDetailPage(app, CertificateManager.encode("{title:'数据结构',dxid:'000018011420',d:'5b2e9c07'}"));
		SSAPI.ssShowBookDetailPage(app, "000018011420", "5b2e9c07");
		SSAPI.ssOpenBookDeliverView(app, "11223344", "5b2e9c07");
		// The pause and the idle give any background work and posted callbacks time to run before
		// the checks.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();

		// No started activity, no stored email, no import callback and an empty shelf together
		// show that each call stopped at the check.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(CertificateManager.getEmail(app));
		assertTrue(imports.isEmpty());
		assertTrue(RoboGuice.getInjector(app).getInstance(ShelfDao.class).getAllshelfbooks().isEmpty());
	}

	/** What ssOpenBook starts: the reader hands a plain-text book to the text reader. */
	@Test
	public void readerOpensTheBookFile() throws Exception {
		Application app = startApp();
		File txt = new File(Environment.getExternalStorageDirectory(), "books/a.txt");
		txt.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(txt)) {
			out.write("第一章\n正文".getBytes("UTF-8"));
		}
		// Built with the reader as its explicit target, ACTION_VIEW and a file uri for the text
		// book.
		Intent open = new Intent(app, ReaderEx4Phone.class).setAction(Intent.ACTION_VIEW).setData(Uri.fromFile(txt));
		Activity reader = Robolectric.buildActivity(ReaderEx4Phone.class, open).setup().get();

		Intent next = shadowOf(reader).getNextStartedActivity();
		assertEquals(FBReader.class.getName(), next.getComponent().getClassName());
		assertEquals(txt.getAbsolutePath(), next.getData().getPath());
		// The reader passes the same file path on to FBReader and finishes instead of staying on
		// screen.
		assertTrue(reader.isFinishing());

		Uri pdz = Uri.fromFile(new File(txt.getParentFile(), "missing.pdz"));
		// A pdz path that does not exist yields the missing-file toast instead.
		Robolectric.buildActivity(ReaderEx4Phone.class, new Intent(Intent.ACTION_VIEW, pdz)).setup();
		assertEquals("图书文件不存在", ShadowToast.getTextOfLatestToast());
	}

	/** What ssOpenBookShelfView starts: the shelf's books, newest first; a downloaded one opens. */
	@Test
	public void shelfViewListsTheShelfBooks() throws Exception {
		Application app = startApp();
		BookDao books = RoboGuice.getInjector(app).getInstance(BookDao.class);
		ShelfDao shelf = RoboGuice.getInjector(app).getInstance(ShelfDao.class);
		Book network = new Book("11223345", "计算机网络");
		books.insertIfNotExist(network);
		shelf.insert(network);
		// The pause between the two inserts makes the second one the newer, so it is listed first.
		Thread.sleep(5);
		Book structures = new Book("11223344", "数据结构");
		// Only this book is a finished pdz. The other stays unfinished and is shown with the
		// in-progress suffix.
		structures.bookType = Book.Book_Type_Pdz;
		structures.completed = Book.BOOK_FINISHED;
		books.insertIfNotExist(structures);
		shelf.insert(structures);

		Activity screen = Robolectric.buildActivity(BookShelf.class).setup().get();
		ListView list = find(screen.getWindow().getDecorView(), ListView.class);
		// populateItems makes the ListView build its child rows so that getChildAt can read them.
		shadowOf(list).populateItems();
		assertEquals(2, list.getCount());
		assertEquals("数据结构", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals("计算机网络（下载中）", ((TextView) list.getChildAt(1)).getText().toString());

		// Tapping the unfinished row starts nothing, while the finished one opens with
		// ReaderExAction on its file under books/11223344/.
		shadowOf(list).performItemClick(1);
		assertNull(shadowOf(screen).getNextStartedActivity());
		shadowOf(list).performItemClick(0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(ConstantModule.ReaderExAction, open.getAction());
		assertTrue(open.getData().getPath().endsWith("/books/11223344/11223344.pdz"));
	}

	/**
	 * Searches the view tree depth first and returns the first view of the given type, or null
	 * when there is none.
	 */
	private static <T> T find(android.view.View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

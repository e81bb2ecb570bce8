/*
 * Runs book and cover downloads against StubServer, which is started once for the class. The real
 * DownloadService is bound through the shadow application. Each test adds a task to
 * BookDownloadManager with an Events listener, then calls waitFor. waitFor idles the main looper,
 * answers yes to each data-use dialog and records its message, until the listener sees an end and
 * the expected broadcasts exist. After each test the manager is destroyed and the static instance
 * fields of DownloadDao and DatabaseManager are cleared. The tests check the files written, the
 * shelf state, the notifications and where they lead, and resuming from a partial file.
 */
package com.elnoren.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ArrayAdapter;

import com.elnoren.bookshelf.BookShelf;
import com.elnoren.bookshelf.HostActivity;
import com.elnoren.download.book.BookDownloadManager;
import com.elnoren.download.service.DownloadService;
import com.elnoren.other.dao.ShelfDao;
import com.elnoren.other.dao.SqliteShelfDao;
import com.elnoren.util.CoverPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import roboguice.RoboGuice;
import stub.StubServer;
import unnamed.Book;
import unnamed.DatabaseManager;
import unnamed.DownloadConstants;
import unnamed.DownloadDao;
import unnamed.DownloadFile;
import unnamed.UploadListener;

/**
 * Book downloads through BookDownloadManager and the bound DownloadService, from the stub's book
 * service, as the book detail screen starts them.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BookDownloadTest {

	private static final String SSID = "11223344";
	private static final String URL = "http://bookservice.example/download/11223344.pdz";
	/**
	 * The downloaded book must equal this file byte for byte.
	 */
	private static final File SOURCE = new File("stubs/data/files/bookservice.example/download/11223344.pdz");

	private static StubServer stub;

	private Application app;
	private ShelfDao shelf;
	private BookDownloadManager manager;
	/** Messages of the data-use questions, each answered yes. */
	private final List<String> questions = new CopyOnWriteArrayList<String>();

	@BeforeClass
	public static void startStub() throws Exception {
		stub = StubServer.start();
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	/** The app binds the download service as a screen does; the binder is the real service's. */
	@Before
	public void bindService() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		shelf = RoboGuice.getInjector(app).getInstance(ShelfDao.class);
		DownloadService service = Robolectric.setupService(DownloadService.class);
		// Binding DownloadService from the app returns the binder of the service created just
		// above, so the manager drives that very service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				service.onBind(new Intent()));
		manager = new BookDownloadManager();
		manager.bridge(app);
		// Idling hands the service connection to the manager before any test adds a task.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** DownloadDao and its DatabaseManager keep the first application; each test has a new one. */
	@After
	public void dropDownloadDatabase() throws Exception {
		manager.destroy();
		// The "instance" fields are static, so set(null, null) clears them; the next getInstance
		// then builds them again on the new application.
		for (Class<?> c : new Class<?>[] { DownloadDao.class, DatabaseManager.class }) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** Records the callbacks as "what" or "progress:existLength". */
	private static class Events implements UploadListener {
		final List<String> seen = new CopyOnWriteArrayList<String>();
		/**
		 * Polled by waitFor; volatile, so a value written from a callback thread is seen there.
		 */
		volatile boolean ended;

		public void onStart(String id) {
			seen.add("start");
		}

		public void onPending(String id) {
			seen.add("pending");
		}

		public void onProgress(String id, long existLength, long totalLength, long speed) {
			seen.add("progress:" + existLength);
		}

		public void onCompleted(String id) {
			seen.add("completed");
			ended = true;
		}

		public void onError(String id, Throwable error) {
			seen.add("error");
			ended = true;
		}

		public void onCancel(String id) {
			seen.add("cancel");
			ended = true;
		}
	}

	private static Book book(String url) {
		Book book = new Book(SSID, "数据结构");
		book.pdzUrl = url;
		book.bookType = Book.Book_Type_Pdz;
		return book;
	}

	/** Runs the main looper until the download ends, answering yes to the data-use question. */
	private void waitFor(Events events, Intent... broadcasts) throws Exception {
		// At most 400 rounds of 25 ms, about 10 seconds. The loop stops early only once the
		// listener has ended and every broadcast given has been sent; with none given, the end
		// alone counts. A timeout asserts nothing itself, so the checks that follow are what fail.
		for (int i = 0; i < 400 && !(events.ended && broadcastsSent(broadcasts)); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				// Any showing dialog is taken as the data-use question: its message is recorded
				// and yes is pressed, so the download is not left waiting on the answer.
				questions.add(shadowOf(dialog).getMessage().toString());
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean broadcastsSent(Intent... expected) {
		for (Intent intent : expected) {
			boolean sent = false;
			for (Intent b : shadowOf(app).getBroadcastIntents()) {
				// A broadcast counts when filterEquals agrees, which compares action, data, type,
				// class and categories but not extras, and its "id" extra is equal; an expected
				// intent with no id would throw here.
				sent |= intent.filterEquals(b) && intent.getStringExtra("id").equals(b.getStringExtra("id"));
			}
			if (!sent) {
				return false;
			}
		}
		return true;
	}

	private Notification notification(int id) {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification currently posted under that id, or null when there is none.
		return shadowOf(manager).getNotification(id);
	}

	@Test
	public void bookAndCoverDownloadOntoTheShelf() throws Exception {
		Book book = book(URL);
		Events events = new Events();
		manager.addTask(book, shelf, events);
		// The cover goes to the cover path of the same SSID; the wait also needs the
		// cover-downloaded broadcast for this id, because the book can finish before the cover.
		manager.downloadCover(app, SSID, "http://bookservice.example/covers/11223344.png", CoverPaths.getCoverPath(SSID));
		waitFor(events, new Intent(DownloadConstants.COVER_DOWNLOADED_ACTION).putExtra("id", SSID));

		assertEquals("completed", events.seen.get(events.seen.size() - 1));
		assertArrayEquals(Files.readAllBytes(SOURCE.toPath()),
				Files.readAllBytes(new File(CoverPaths.getBookPath(SSID, Book.Book_Type_Pdz)).toPath()));
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/bookservice.example/covers/11223344.png").toPath()),
				Files.readAllBytes(new File(CoverPaths.getCoverPath(SSID)).toPath()));
		// Robolectric's network is mobile, so the user was asked about the 96 KB first.
		assertEquals(Arrays.asList("您使用的是手机移动网络，下载《数据结构》将耗费您96.1k流量，是否继续？"), questions);
		assertEquals(Book.BOOK_FINISHED, shelf.get(SSID, SqliteShelfDao.BOOK_INFO_MAPPER).completed);
		// The result notification's id is the Book's hashCode, and its text names the book and the
		// outcome.
		assertEquals("《数据结构》下载完成", notification(book.hashCode()).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The "downloading" notification is gone with the last download.
		assertNull(notification(-15));
		// Once the download completes its DownloadDao record is gone, so no resume data is left
		// behind.
		assertNull(DownloadDao.getInstance(app).get(SSID));
	}

	@Test
	public void failingUrlEndsAsAnErrorNotification() throws Exception {
		Book book = book("http://bookservice.example/download/missing.pdz");
		Events events = new Events();
		manager.addTask(book, shelf, events);
		waitFor(events);

		// A missing URL gives start and then error only, with no progress.
		assertEquals(Arrays.asList("start", "error"), events.seen);
		assertEquals("《数据结构》下载失败", notification(book.hashCode()).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Book.BOOK_USER_PAUSED, shelf.get(SSID, SqliteShelfDao.BOOK_INFO_MAPPER).completed);
		assertNull(notification(-15));
	}

	/** The intent that tapping the notification starts; it opens the SDK's host screen. */
	private Intent tapped(int id) {
		Intent intent = shadowOf(notification(id).contentIntent).getSavedIntent();
		// The notification's saved intent must resolve through the package manager to
		// HostActivity.
		assertEquals(HostActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return intent;
	}

	private static Object shelfRow(HostActivity host) {
		BookShelf shelf = (BookShelf) host.getLocalActivityManager().getCurrentActivity();
		assertTrue(shelf.getWindow().getDecorView().isShown());
		// The current local activity must be the BookShelf on screen; its first adapter item is
		// the title with a state label.
		return ReflectionHelpers.<ArrayAdapter<?>>getField(shelf, "adapter").getItem(0);
	}

	@Test
	public void notificationsOpenTheShelfInTheHost() throws Exception {
		Events events = new Events();
		manager.addTask(book(URL), shelf, events);
		// Waits for the downloading notification and taps it while the download still runs, so the
		// row carries the downloading label.
		for (int i = 0; i < 400 && notification(-15) == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class, tapped(-15)).setup();
		assertEquals("数据结构（下载中）", shelfRow(host.get()));
		waitFor(events);

		Book other = new Book("11223345", "计算机网络");
		other.pdzUrl = "http://bookservice.example/download/missing.pdz";
		Events failed = new Events();
		manager.addTask(other, shelf, failed);
		waitFor(failed);
		// The same host receives the failure notification's intent through pause, newIntent and
		// resume, and then shows the other book's row with the paused label.
		host.pause().newIntent(tapped(other.hashCode())).resume();
		assertEquals("计算机网络（已暂停）", shelfRow(host.get()));
	}

	/**
	 * A download paused after 50000 bytes (its partial file and its DownloadDao record, as
	 * cancelTask leaves them) goes on from there when it is added again.
	 */
	@Test
	public void pausedDownloadResumes() throws Exception {
		byte[] whole = Files.readAllBytes(SOURCE.toPath());
		File file = new File(CoverPaths.getBookPath(SSID, Book.Book_Type_Pdz));
		file.getParentFile().mkdirs();
		// The first 50000 bytes are written to the book's path and a DownloadDao record gives
		// existLen 50000 and the full totalLen, the same state a cancelled download leaves.
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(whole, 0, 50000);
		}
		DownloadFile paused = new DownloadFile();
		paused.setId(SSID);
		paused.setUrl(URL);
		paused.setExistLen(50000);
		paused.setTotalLen(whole.length);
		DownloadDao.getInstance(app).insert(paused);

		Events events = new Events();
		manager.addTask(book(URL), shelf, events);
		waitFor(events);

		assertEquals("completed", events.seen.get(events.seen.size() - 1));
		assertArrayEquals(whole, Files.readAllBytes(file.toPath()));
		// Only what was left is asked about and fetched.
		assertEquals(Arrays.asList("您使用的是手机移动网络，下载《数据结构》将耗费您47.2k流量，是否继续？"), questions);
		// seen[1] is the first entry after start and must already be past 50000, so the download
		// went on from the partial file and did not start again at 0.
		assertTrue(events.seen.get(1), Long.parseLong(events.seen.get(1).substring("progress:".length())) > 50000);
	}
}

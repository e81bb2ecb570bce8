package com.zenlevex.lib.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elnoren.bookshelf.BookShelfManager;
import com.gartetor.scholarship.ScholarshipManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;
import unnamed.AsyncTaskListenerAdapter;
import unnamed.Book;

/** A shelved book whose download path expired gets a fresh one from the book detail service. */
@RunWith(RobolectricTestRunner.class)
public class PathExpiredTest {

	private static StubServer stub;

	@BeforeClass
	public static void startStub() throws Exception {
		stub = StubServer.start();
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	/** The assist store keeps the first application it is given; this test has a new one. */
	@Before
	public void dropAssistStore() throws Exception {
		for (String name : new String[] { "SqliteBookDownloadAssistDao.instance", "RssDbAdapter.mInstance" }) {
			String[] parts = name.split("\\.");
			Field field = Class.forName("com.zenlevex.lib.sdk." + parts[0]).getDeclaredField(parts[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	@Test
	public void expiredPathGetsAFreshUrl() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The book detail screen reports each download with the book's id and key.
		ScholarshipManager.getInstance().getScholarshipActionCallback().onBookDownload(0, "000018011420", "11223344", "5b2e9c07");
		final List<Object> answers = new CopyOnWriteArrayList<Object>();
		BookShelfManager.getInstance().getCallBack().onExecutePathExpired(app, new Book("11223344", "数据结构"),
				new AsyncTaskListenerAdapter() {
					@Override
					public void onPostExecute(Object result) {
						answers.add(result);
					}
				});
		for (int i = 0; i < 200 && answers.isEmpty(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals("[http://bookservice.example/views/specific/mobilejson/bookpath.jsp?ssid=11223344&usestyle=2]",
				answers.toString());
	}
}

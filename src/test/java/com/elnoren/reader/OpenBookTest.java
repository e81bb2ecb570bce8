package com.elnoren.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.elnoren.download.book.PathRequestRegistry;
import com.elnoren.other.dao.ShelfDao;
import com.elnoren.other.util.ConstantModule;
import com.elnoren.pathserver.PathCallback;
import com.elnoren.pathserver.PathRequestActivity;
import com.elnoren.pathserver.PathResponse;
import com.elnoren.reader.phone.OpenBookActivity;
import com.zenlevex.lib.sdk.BaseRoboApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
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

import roboguice.RoboGuice;
import stub.StubServer;
import unnamed.Book;

/** OpenBookActivity with a book URL, and the path request it hands a new book to. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OpenBookTest {

	private static final String PROTOCOL = "http://bookservice.example/views/specific/mobilejson/bookpath.jsp?usestyle=2&ssid=";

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

	private static Activity open(String url) {
		return Robolectric.buildActivity(OpenBookActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
	}

	/** Runs the path request the book screen started, and returns it once it has finished. */
	private static Activity pathRequest(Activity opener) throws Exception {
		Intent request = shadowOf(opener).getNextStartedActivity();
		assertEquals(PathRequestActivity.class.getName(), request.getComponent().getClassName());
		ActivityController<PathRequestActivity> controller = Robolectric.buildActivity(PathRequestActivity.class, request).setup();
		for (int i = 0; i < 200 && !controller.get().isFinishing(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	@Test
	public void bookOnTheShelfIsNotAskedForAgain() {
		Application app = startApp();
		RoboGuice.getInjector(app).getInstance(ShelfDao.class).insert(new Book("11223344", "数据结构"));
		Activity opener = open(PROTOCOL + "11223344");

		assertEquals("这本书已经存在!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(opener).getNextStartedActivity());
	}

	@Test
	public void newBookIsAskedForAndItsPathComesBack() throws Exception {
		startApp();
		final List<String> heard = new ArrayList<String>();
		PathRequestRegistry.put(BaseRoboApplication.UNIQUE_ID, new PathCallback() {
			@Override
			protected void onPathResponse(String bookProtocal, PathResponse response) {
				heard.add(bookProtocal + " " + response.getBookName());
			}
		});
		Activity opener = open(PROTOCOL + "11223345");
		Intent request = shadowOf(opener).peekNextStartedActivity();
		assertEquals(ConstantModule.ReaderExAction, request.getStringExtra("readerAction"));
		assertEquals(BaseRoboApplication.UNIQUE_ID, request.getStringExtra("uniqueId"));
		Activity pathRequest = pathRequest(opener);
		PathRequestRegistry.remove(BaseRoboApplication.UNIQUE_ID);

		assertEquals(Activity.RESULT_OK, shadowOf(pathRequest).getResultCode());
		Intent result = shadowOf(pathRequest).getResultIntent();
		assertEquals(2, result.getIntExtra("usestyle", -1));
		PathResponse response = (PathResponse) result.getSerializableExtra("response");
		assertEquals("计算机网络", response.getBookName());
		assertEquals("谢希仁", response.getAuthor());
		assertEquals("11223345", response.getSSId());
		assertEquals(432, response.getPages());
		assertEquals("book/pdz", response.getMediaType());
		assertEquals("http://bookservice.example/download/11223345.pdz", response.getPdzUrl());
		assertEquals("[" + PROTOCOL + "11223345 计算机网络]", heard.toString());
	}

	@Test
	public void bookTheServerLacksIsToldToTheUser() throws Exception {
		startApp();
		Activity opener = open(PROTOCOL + "99999999");
		Intent request = shadowOf(opener).peekNextStartedActivity();
		Activity pathRequest = pathRequest(opener);
		shadowOf(opener).receiveResult(request, shadowOf(pathRequest).getResultCode(), shadowOf(pathRequest).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(PathRequestActivity.RESULT_NOT_FOUND, shadowOf(pathRequest).getResultCode());
		assertEquals("没有找到这本书", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}

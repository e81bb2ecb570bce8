package com.gartetor.scholarship.ui;

import static com.gartetor.scholarship.ui.BehindCheck.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.pathserver.PathRequestActivity;
import com.elnoren.widget.ReaderEx4Phone;
import com.feifanuniv.elearningmain.R;
import com.gartetor.statistics.dao.StatisticInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.StubServer;
import unnamed.CertificateManager;

/** Book details of a catalogue book, online reading, its comments and its document delivery, behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailsTest {

	private static final String DXID = "000018011420";
	private static final String D = "5b2e9c07";
	private static StubServer stub;

	@BeforeClass
	public static void startStub() throws Exception {
		stub = BehindCheck.startStub();
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	/** The details as SSAPI.ssShowBookDetailPage(ctx, dxid, d) opens them, once loaded. */
	private static BookDetailsFragment openByDxid() throws Exception {
		Bundle args = new Bundle();
		args.putString("dxId", DXID);
		args.putString("d", D);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailsActivity.class).putExtra("args", args);
		BookDetailsFragment fragment = BehindCheck.bookDetails(intent);
		waitFor(() -> ReflectionHelpers.<Boolean>getField(fragment, "mBookDetailUrlLoadCompleted"), 10000);
		return fragment;
	}

	/** The comment tab, with the comments fragment in it. */
	private static ListView openComments(BookDetailsFragment fragment) {
		fragment.getView().findViewById(R.id.tvLabComment).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) fragment.getActivity().findViewById(R.id.lvComment);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** In native graphics, as the start and screenshots draw, the cover file is decoded for real. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void encodedDataShowsTheBookWithItsLoadedDetailsCoverAndRows() throws Exception {
		String data = CertificateManager.encode("{title:'数据结构',author:'严蔚敏，吴伟民',isbn:'9787302147510',"
				+ "cover:'http://bookservice.example/covers/11223344.png',ssnum:'11223344',dxid:'" + DXID + "',d:'" + D + "'}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailsActivity.class).putExtra("data", data);
		BookDetailsFragment fragment = BehindCheck.bookDetails(intent);
		View view = fragment.getView();
		ImageView cover = (ImageView) view.findViewById(R.id.ivCover);
		waitFor(() -> ReflectionHelpers.<Boolean>getField(fragment, "mBookDetailUrlLoadCompleted")
				&& cover.getDrawable() instanceof BitmapDrawable, 10000);

		assertEquals("数据结构", text(view, R.id.tvTitle));
		assertEquals("严蔚敏，吴伟民", text(view, R.id.tvAuthor));
		assertEquals("9787302147510", text(view, R.id.tvISBN));
		// Pages, date and summary come only from the detail page, loaded with the data's dxid.
		assertEquals("335", text(view, R.id.tvPageCount));
		assertEquals("2007", text(view, R.id.tvDate));
		assertTrue(text(view, R.id.tvSummary).startsWith("本书系统地介绍了各种类型的数据结构"));
		Bitmap bitmap = ((BitmapDrawable) cover.getDrawable()).getBitmap();
		assertEquals(30, bitmap.getWidth());
		assertEquals(40, bitmap.getHeight());
		assertEquals(View.GONE, view.findViewById(R.id.viewLoading).getVisibility());
		for (int row : new int[] { R.id.rlReadOnline, R.id.rlDownloadBook, R.id.rlDocumentTransfer }) {
			assertTrue(view.findViewById(row).isShown() && view.findViewById(row).isClickable());
		}
		assertEquals("下载到书架", text(view, R.id.btnDownloadBook));
	}

	@Test
	public void readingOnlineOpensTheReaderAtTheBooksUrlAndSendsTheEvent() throws Exception {
		BookDetailsFragment fragment = openByDxid();
		fragment.getView().findViewById(R.id.rlReadOnline).performClick();
		Intent request = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
		PathRequestActivity path = Robolectric.buildActivity(PathRequestActivity.class, request).setup().get();
		waitFor(path::isFinishing, 10000);

		Intent reader = shadowOf(path).getNextStartedActivity();
		assertEquals("http://bookservice.example/download/11223344.pdz", reader.getDataString());
		assertEquals(0, reader.getIntExtra("page_no", -1));
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(ReaderEx4Phone.class.getName(), app.getPackageManager().resolveActivity(reader, 0).activityInfo.name);
		Robolectric.buildActivity(ReaderEx4Phone.class, reader).create();
		assertEquals("暂不支持打开此格式的图书", ShadowToast.getTextOfLatestToast());
		shadowOf(fragment.getActivity()).receiveResult(request, Activity.RESULT_OK, shadowOf(path).getResultIntent());
		List<Intent> started = shadowOf(app).getAllStartedServices();
		StatisticInfo event = (StatisticInfo) started.get(started.size() - 1).getSerializableExtra("StatisticInfo");
		assertTrue(event.getUrl().contains("&funName=readbookonline&"));
		assertTrue(event.getUrl().contains("&unitid=" + CertificateManager.getSchoolId() + "&"));
	}

	@Test
	public void aPostedCommentAppearsFirstAndTheBoxIsCleared() throws Exception {
		BookDetailsFragment fragment = openByDxid();
		View view = fragment.getView();
		ListView list = openComments(fragment);
		waitFor(() -> list.getAdapter().getCount() == 2, 10000);

		EditText box = (EditText) view.findViewById(R.id.etComment);
		box.setText("第二章的例题写得很好");
		view.findViewById(R.id.btnComment).performClick();
		waitFor(() -> list.getAdapter().getCount() == 3, 10000);

		View first = list.getAdapter().getView(0, null, list);
		assertEquals("第二章的例题写得很好", text(first, R.id.tvDetail));
		assertEquals("匿名用户", text(first, R.id.tvUsername));
		assertEquals("", box.getText().toString());
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyCommentIsRefusedAndNotPosted() throws Exception {
		BookDetailsFragment fragment = openByDxid();
		View view = fragment.getView();
		ListView list = openComments(fragment);
		waitFor(() -> list.getAdapter().getCount() >= 2, 10000);
		int before = list.getAdapter().getCount();

		((EditText) view.findViewById(R.id.etComment)).setText("   ");
		view.findViewById(R.id.btnComment).performClick();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("评论内存不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(before, list.getAdapter().getCount());
	}

	/** Delivery from the details row, and as SSAPI.ssOpenBookDeliverView opens it (its page count loaded from the detail page). */
	@Test
	public void deliveryScreensSendThePageRangeToTheService() throws Exception {
		BookDetailsFragment fragment = openByDxid();
		fragment.getView().findViewById(R.id.rlDocumentTransfer).performClick();
		Intent fromRow = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
		assertEquals("335", fromRow.getStringExtra("pageNum"));
		Intent fromApi = new Intent(RuntimeEnvironment.getApplication(), DocumentTransferActivity.class).putExtra("ssId", DXID).putExtra("d", D);

		int from = 12;
		for (Intent delivery : new Intent[] { fromRow, fromApi }) {
			DocumentTransferActivity screen = BehindCheck.documentTransfer(delivery);
			waitFor(() -> text(screen.getWindow().getDecorView(), R.id.tvPageCount).equals("本书共 335 页"), 10000);
			((EditText) screen.findViewById(R.id.etFromPage)).setText(String.valueOf(from));
			((EditText) screen.findViewById(R.id.etToPage)).setText("30");
			((EditText) screen.findViewById(R.id.etEmail)).setText("reader@campus.example");
			screen.findViewById(R.id.btnSubmit).performClick();
			waitFor(() -> shadowOf(screen).getResultCode() == Activity.RESULT_OK, 10000);

			JSONArray sent = BehindCheck.stubList("http://bookservice.example/stub/deliveries");
			JSONObject last = sent.getJSONObject(sent.length() - 1);
			assertEquals(DXID, last.getString("dxNumber"));
			assertEquals("数据结构", last.getString("bookname"));
			assertEquals(from, last.getInt("frompage"));
			assertEquals(30, last.getInt("endpage"));
			assertEquals("reader@campus.example", last.getString("email"));
			assertEquals("《数据结构》第" + from + "-30页已发送到 reader@campus.example", ShadowToast.getTextOfLatestToast());
			from++;
		}
	}

	/** The fragment's own check refuses too, so it registers no receiver; the screen still closes cleanly. */
	@Test
	public void closingAfterTheFragmentsRefusedCheckDoesNotCrash() {
		Bundle args = new Bundle();
		args.putString("dxId", DXID);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailsActivity.class).putExtra("args", args);
		ActivityController<BookDetailsActivity> controller = Robolectric.buildActivity(BookDetailsActivity.class, intent).create();
		controller.get().setContentView(R.layout.activity_book_details);
		controller.get().getSupportFragmentManager().beginTransaction().replace(R.id.container, BookDetailsFragment.newInstance(args)).commit();
		controller.start().resume().pause().stop().destroy();
	}

	/** Without args or data no book is shown, and back leaves the screen. */
	@Test
	public void backLeavesAScreenWithoutABook() {
		BookDetailsActivity activity = Robolectric.buildActivity(BookDetailsActivity.class).create().get();
		activity.setContentView(R.layout.activity_book_details);
		// Undoes the refused check's own finish, as if the screen had stayed open.
		ReflectionHelpers.setField(Activity.class, activity, "mFinished", false);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deliveryWithAnUnreachableDetailPageSaysTheBookIsUnusable() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentTransferActivity.class)
				.putExtra("detailUrl", "http://bookservice.example/views/specific/mobilejson/missing.jsp");
		DocumentTransferActivity screen = BehindCheck.documentTransfer(intent);
		waitFor(() -> text(screen.getWindow().getDecorView(), R.id.tvPageCount).equals(screen.getString(R.string.lib_resource_unusable)), 10000);
	}
}

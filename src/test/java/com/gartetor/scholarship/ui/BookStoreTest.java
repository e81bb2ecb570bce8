/*
 * Drives the store screens through Robolectric against a stub server started once for the class.
 * Each UI test opens the store with loadedStore, clicks a row or button, and takes the Intent that
 * the click started from getNextStartedActivity to check its extras. For list screens it then
 * starts the next activity from that same Intent. rows reads what a list shows by rendering each
 * adapter row, so the checks see displayed text rather than adapter data, and the statistics test
 * runs its service by hand because Robolectric only records started services.
 */
package com.gartetor.scholarship.ui;

import static com.gartetor.scholarship.ui.BehindCheck.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.document.CateInfo;
import com.gartetor.scholarship.document.VideoInfo;
import com.gartetor.statistics.StatisticsService;

import java.util.ArrayList;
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

import stub.StubServer;
import unnamed.ScholarshipParser;

/** The book store, a category's books and the keyword search, behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class BookStoreTest {

	private static StubServer stub;

	@BeforeClass
	public static void startStub() throws Exception {
		stub = BehindCheck.startStub();
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	/** The texts of a list's or grid's rows with the given text view (the whole row when 0). */
	private static List<String> rows(AbsListView list, int textId) {
		// Each row is built fresh with getView(i, null, list), so no laid-out children are needed.
		// Null items are skipped, and with textId 0 the row itself must be a TextView, as the
		// category grid's rows are.
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) != null) {
				View row = adapter.getView(i, null, list);
				texts.add(((TextView) (textId == 0 ? row : row.findViewById(textId))).getText().toString());
			}
		}
		return texts;
	}

	/**
	 * Opens the store and waits via waitFor until the hot-book adapter has at least one row, so
	 * callers can read both lists without a wait of their own.
	 */
	private static ResourceActivity loadedStore() throws Exception {
		ResourceActivity store = BehindCheck.bookStore();
		AbsListView hot = (AbsListView) store.findViewById(R.id.lvHotBook);
		waitFor(() -> hot.getAdapter().getCount() > 0, 10000);
		return store;
	}

	@Test
	public void storeShowsTheCategoriesAndHotBooks() throws Exception {
		ResourceActivity store = loadedStore();
		assertEquals(List.of("计算机", "文学", "数理科学"), rows((AbsListView) store.findViewById(R.id.gvCategory), 0));
		assertEquals(List.of("数据结构", "计算机网络", "红楼梦"), rows((AbsListView) store.findViewById(R.id.lvHotBook), R.id.tvTitle));

		AbsListView hot = (AbsListView) store.findViewById(R.id.lvHotBook);
		// Position and id 2 pick the third hot book, the one the details Intent is then expected
		// to carry.
		hot.performItemClick(hot.getAdapter().getView(2, null, hot), 2, 2);
		Intent details = shadowOf(store).getNextStartedActivity();
		assertEquals(BookDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The details screen gets the book as a parcelable inside the "args" bundle, not as a
		// top-level extra.
		SearchResultInfo book = details.getBundleExtra("args").getParcelable("resultInfo");
		assertEquals("红楼梦", book.getTitle());
		assertTrue(book.getDetailUrl().contains("dxNumber=000018011423&d=7d02ae55"));
	}

	@Test
	public void aCategoryListsItsBooks() throws Exception {
		ResourceActivity store = loadedStore();
		AbsListView categories = (AbsListView) store.findViewById(R.id.gvCategory);
		categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, 0);
		Intent open = shadowOf(store).getNextStartedActivity();
		assertEquals("book", open.getStringExtra("resourceType"));
		assertEquals("TP", open.<CateInfo>getParcelableExtra("category").getcId());

		ResourceListActivity list = BehindCheck.bookList(open);
		AbsListView books = (AbsListView) list.findViewById(R.id.lvBook);
		// Waiting for exactly three rows, not just a non-empty list, keeps the title and hit-count
		// checks from running on a partly filled list.
		waitFor(() -> rows(books, R.id.tvTitle).size() == 3, 10000);
		assertEquals("计算机", ((TextView) list.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals(List.of("数据结构", "计算机网络", "算法设计与分析"), rows(books, R.id.tvTitle));
		assertEquals("共找到 3 本图书", ((TextView) list.findViewById(R.id.tvHits)).getText().toString());
	}

	@Test
	public void aKeywordSearchListsItsHits() throws Exception {
		ResourceActivity store = loadedStore();
		((EditText) store.findViewById(R.id.etKeyword)).setText(" 曹雪芹 ");
		// The keyword was typed with spaces around it, and the started Intent must carry it
		// trimmed.
		store.findViewById(R.id.btnSearch).performClick();
		Intent open = shadowOf(store).getNextStartedActivity();
		assertEquals("曹雪芹", open.getStringExtra("keyword"));

		ResourceListActivity list = BehindCheck.bookList(open);
		AbsListView books = (AbsListView) list.findViewById(R.id.lvBook);
		waitFor(() -> !rows(books, R.id.tvTitle).isEmpty(), 10000);
		assertEquals(List.of("红楼梦"), rows(books, R.id.tvTitle));
		assertEquals("搜索：曹雪芹", ((TextView) list.findViewById(R.id.tvTitle)).getText().toString());

		// Tapping the single hit opens details with that book's id in the args bundle.
		books.performItemClick(books.getAdapter().getView(0, null, books), 0, 0);
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals("000018011423", details.getBundleExtra("args").getString("dxId"));
	}

	@Test
	public void openingTheStoreSendsItsStatisticsEvent() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		loadedStore();
		// Opening the store starts a service through the application, with the package name plus
		// ".addStatistic" as its action.
		Intent event = shadowOf(app).getNextStartedService();
		assertEquals(app.getPackageName() + ".addStatistic", event.getAction());
		// The recorded Intent is replayed into a service built by Robolectric, and startCommand(0,
		// 1) passes flags 0 and start id 1.
		Robolectric.buildService(StatisticsService.class, event).create().startCommand(0, 1);
		waitFor(() -> {
			try {
				JSONArray events = BehindCheck.stubList("http://stats.example/stub/events");
				for (int i = 0; i < events.length(); i++) {
					JSONObject e = events.getJSONObject(i);
					// Only the first event with a matching funName and appid decides: the wait
					// ends once its appSign equals the package name, and with no match yet the
					// check returns false and the wait goes on.
					if ("openacdemicresource".equals(e.optString("funName")) && "xueshuziyuan".equals(e.optString("appid"))) {
						return e.optString("appSign").equals(app.getPackageName());
					}
				}
				return false;
			} catch (Exception e) {
				// Fetch and JSON errors are rethrown unchecked, so they surface from the lambda
				// instead of reading as "not yet".
				throw new IllegalStateException(e);
			}
		}, 10000);
	}

	@Test
	public void aFailedVideoSearchFindsNone() {
		// The stub serves no page at this URL, and the parser is expected to return a count of 0
		// for it.
		assertEquals(0, ScholarshipParser.getVideoSearchResults("http://bookservice.example/missing.jsp", new ArrayList<VideoInfo>()));
	}
}

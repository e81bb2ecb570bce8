/*
 * Checks SQLite stores through their DAOs in the Robolectric app. Download rows keep their byte
 * progress when stored again with zero lengths, and search history is ordered newest first within
 * each channel. Bookmarks refuse a second one on the same page and keep one untitled reading
 * position apart from the listed bookmarks. A scholarship callback writes one download-assist row
 * per book, and a later call replaces the earlier values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.gartetor.scholarship.ScholarshipManager;
import com.gartetor.scholarship.document.SearchHistory;
import com.zenlevex.lib.sdk.BookDownloadAssistInfo;
import com.zenlevex.lib.sdk.SqliteBookDownloadAssistDao;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reader SDK's own SQLite stores, each through its DAO in the started app. */
@RunWith(RobolectricTestRunner.class)
public class SdkDatabasesTest {

	/**
	 * Builds a download row whose URL is derived from the id, with the given bytes already
	 * downloaded and in total.
	 */
	private static DownloadFile download(String id, long existLen, long totalLen) {
		DownloadFile file = new DownloadFile();
		file.setId(id);
		file.setUrl("http://book.example/" + id + ".pdz");
		file.setExistLen(existLen);
		file.setTotalLen(totalLen);
		return file;
	}

	@Test
	public void downloadRowsAreStoredAndKeepTheirProgress() {
		DownloadDao dao = DownloadDao.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(dao.insertOrUpdate(download("b1", 0, 4096)));
		assertTrue(dao.updateProgress("b1", 1024, 4096));
		// Restarting the task stores its row again without lengths: the progress stays.
		assertTrue(dao.insertOrUpdate(download("b1", 0, 0)));
		DownloadFile read = dao.get("b1");
		assertEquals("http://book.example/b1.pdz", read.getUrl());
		// 1024 and 4096 are still stored after the second insertOrUpdate, whose zero lengths did
		// not overwrite them.
		assertEquals(1024, read.getExistLen());
		assertEquals(4096, read.getTotalLen());
		assertTrue(dao.delete("b1"));
		assertNull(dao.get("b1"));
	}

	/**
	 * Every entry starts with a count of 1; the time argument decides where it sorts.
	 */
	private static SearchHistory search(String keyword, int channel, long time) {
		SearchHistory history = new SearchHistory();
		history.setKeyword(keyword);
		history.setChannel(channel);
		history.setCount(1);
		history.setSearchTime(time);
		return history;
	}

	@Test
	public void searchHistoryComesBackNewestFirstPerChannel() {
		SearchHistoryDao dao = SearchHistoryDao.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(dao.insert(search("线性代数", 1, 100)));
		assertTrue(dao.insert(search("高等数学", 1, 300)));
		assertTrue(dao.insert(search("英语", 2, 200)));
		List<SearchHistory> books = dao.get(1);
		assertEquals(2, books.size());
		// Within channel 1, the keyword at time 300 comes before the one at time 100.
		assertEquals("高等数学", books.get(0).getKeyword());
		assertEquals("线性代数", books.get(1).getKeyword());
		assertEquals(3, dao.get().size());
		// exist matches keyword and channel together; the time of 0 in the probe plays no part.
		assertTrue(dao.exist(search("英语", 2, 0)));
		assertFalse(dao.exist(search("英语", 1, 0)));
		// Searching again moves the keyword to the front, in its own channel only.
		assertTrue(dao.insert(search("线性代数", 2, 50)));
		SearchHistory again = search("线性代数", 1, 400);
		again.setCount(2);
		// update moves the channel 1 row to time 400 and count 2, ahead of the keyword at time
		// 300.
		assertTrue(dao.update(again));
		assertEquals("线性代数", dao.get(1).get(0).getKeyword());
		assertEquals(2, dao.get(1).get(0).getCount());
		assertEquals("英语", dao.get(2).get(0).getKeyword());
		assertEquals(2, dao.get(2).size());
		// delete takes a channel and a keyword, so the channel 2 row with the same keyword
		// remains.
		assertTrue(dao.delete(1, "线性代数"));
		assertEquals(1, dao.get(1).size());
	}

	@Test
	public void bookmarksAreStoredAndADuplicateIsRefused() {
		Application app = RuntimeEnvironment.getApplication();
		BookmarkDao dao = new BookmarkDao(app);
		// A bookmark without a title is named after its page.
		assertTrue(dao.insertNewBookmark("11223344", "", 2, 15, "p15", "") > 0);
		// A second bookmark on the same page values 2 and 15 is refused with -2.
		assertEquals(-2, dao.insertNewBookmark("11223344", "书名页 第15页", 2, 15, "p15", ""));
		assertTrue(dao.insertNewBookmark("11223344", "第一章", 6, 1, "p1", "重点") > 0);
		Cursor c = dao.getAllBookmark("11223344");
		assertEquals(2, c.getCount());
		// The cursor comes back already on its first row, the untitled bookmark, whose title was
		// generated from its page.
		assertEquals("书名页 第15页", c.getString(c.getColumnIndex("title")));
		c.close();
		assertTrue(dao.existBookMarkInPage("11223344", 6, 1));

		// The reading position is the bookmark without a title; it is not listed.
		assertTrue(dao.setDefaultBookmark("11223344", 6, 42, 4, "simhei.ttf", "p42"));
		// Setting the reading position again replaces it rather than adding a row, so page 43 and
		// record p43 are read back.
		assertTrue(dao.setDefaultBookmark("11223344", 6, 43, 4, "simhei.ttf", "p43"));
		Map<String, Object> position = dao.getDefaultBookmark("11223344");
		assertEquals(43, position.get("pageNo"));
		assertEquals("p43", position.get("readRecord"));
		c = dao.getAllBookmark("11223344");
		// Still two: the reading position is not counted among the listed bookmarks.
		assertEquals(2, c.getCount());
		c.close();
		assertTrue(dao.deleteAllUserBookmark("11223344"));
		// Deleting the user's bookmarks leaves the reading position in place.
		assertTrue(dao.hasDefault("11223344"));
	}

	@Test
	public void bookDownloadAssistRowIsStoredOncePerBook() {
		// Two downloads of the same book id, with different units, numbers and URLs. The stored
		// row holds the second call's values, with unit 8 read back as the string "8".
		ScholarshipManager.getInstance().getScholarshipActionCallback().onBookDownload(7, "dx001", "11223344",
				"http://book.example/d1");
		ScholarshipManager.getInstance().getScholarshipActionCallback().onBookDownload(8, "dx002", "11223344",
				"http://book.example/d2");
		BookDownloadAssistInfo info = SqliteBookDownloadAssistDao.getInstance(RuntimeEnvironment.getApplication())
				.get("11223344");
		assertEquals("dx002", info.getDxNumber());
		assertEquals("8", info.getUnitid());
		assertEquals("http://book.example/d2", info.getD());
		// An unknown book id gives null.
		assertNull(SqliteBookDownloadAssistDao.getInstance(RuntimeEnvironment.getApplication()).get("99"));
	}
}

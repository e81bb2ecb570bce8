package com.elnoren.other.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.dao.TableUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;
import roboguice.inject.RoboInjector;
import unnamed.Book;

/** The book database through the app's injector, its DAOs and the book provider. */
@RunWith(RobolectricTestRunner.class)
public class BookDatabaseTest {

	@Test
	public void bookInsertedThroughBookDaoIsReadBackAndAppearsOnTheShelf() {
		Application app = RuntimeEnvironment.getApplication();
		RoboInjector injector = RoboGuice.getInjector(app);
		BookDao books = injector.getInstance(BookDao.class);
		ShelfDao shelf = injector.getInstance(ShelfDao.class);

		Book book = new Book("11223344", "数据结构");
		book.author = "严蔚敏";
		book.pageNum = 320;
		book.bookType = Book.Book_Type_Pdz;
		book.bookPath = "/sdcard/books/数据 结构+1.pdz";
		assertTrue(books.insertIfNotExist(book));
		assertFalse(books.insertIfNotExist(book));

		Book read = books.get("11223344", BookDaoImpl.DETAIL_MAPPER);
		assertEquals("数据结构", read.title);
		assertEquals("严蔚敏", read.author);
		assertEquals(320, read.pageNum);
		assertTrue(books.existPath("/sdcard/books/数据 结构+1.pdz"));
		assertFalse(books.existPath("/sdcard/books/数据 结构 1.pdz"));

		book.classify = "教材";
		assertTrue(shelf.insert(book));
		// The shelf row is keyed by the ssid, so a second one is refused.
		assertFalse(shelf.insert(book));
		List<Book> shelved = shelf.getAllshelfbooks();
		assertEquals(1, shelved.size());
		assertEquals("数据结构", shelved.get(0).title);
		assertEquals("教材", shelved.get(0).classify);
		assertEquals("/sdcard/books/数据 结构+1.pdz", shelved.get(0).bookPath);
		assertEquals(1, shelf.getBooksByClassify("教材", SqliteShelfDao.BOOK_INFO_MAPPER).size());

		// Leaving the shelf keeps the book.
		assertTrue(shelf.delete("11223344"));
		assertNull(shelf.get("11223344", SqliteShelfDao.BOOK_INFO_MAPPER));
		assertTrue(books.exist("11223344"));
	}

	@Test
	public void bookTypesGiveTheirOwnMimeTypes() {
		Book book = new Book();
		assertEquals("application/pdf", book.getMimeType(Book.Book_Type_Doc_Pdf));
		assertEquals("text/plain", book.getMimeType(Book.Book_Type_Doc_Txt));
		assertEquals("application/vnd.ms-works", book.getMimeType(Book.Book_Type_Wps));
		assertEquals("video/mp4", book.getMimeType(Book.VIDEO_TYPE_MP4));
	}

	private static String typeOf(SQLiteDatabase db, String table, String column) {
		return TableUtils.getTableColumnTypes(db, table)[java.util.Arrays.asList(TableUtils.getTableColumnNames(db, table)).indexOf(column)];
	}

	@Test
	public void upgradeRebuildsTheNamedTableAndKeepsItsRows() {
		SQLiteDatabase db = SQLiteDatabase.create(null);
		// An old books table whose page count was text, under its own name and another one.
		db.execSQL("CREATE TABLE t_books (_id TEXT PRIMARY KEY, title TEXT, pageNum TEXT)");
		db.execSQL("CREATE TABLE old_books (_id TEXT PRIMARY KEY, title TEXT, pageNum TEXT)");
		db.execSQL("INSERT INTO old_books (_id, title, pageNum) VALUES ('11223344', '数据结构', '320')");
		TableUtils.alterTable(db, new DbSchema.BooksTable(), "old_books");
		assertEquals("INTEGER", typeOf(db, "old_books", "pageNum"));
		assertEquals("TEXT", typeOf(db, "t_books", "pageNum"));

		// A column that the schema no longer has cannot be copied: the rows stay in the table.
		db.execSQL("ALTER TABLE t_books ADD note TEXT");
		db.execSQL("INSERT INTO t_books (_id, title, pageNum) VALUES ('11223344', '数据结构', '320')");
		TableUtils.alterTable(db, new DbSchema.BooksTable(), null);
		Cursor c = db.rawQuery("SELECT title FROM t_books", null);
		assertEquals(1, c.getCount());
		c.close();
	}
}

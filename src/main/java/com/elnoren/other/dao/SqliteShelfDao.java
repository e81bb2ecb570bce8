package com.elnoren.other.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.elnoren.core.dao.BaseRowMapper;
import com.elnoren.core.dao.QueryHelper;
import com.elnoren.core.dao.RowMapper;
import com.elnoren.other.util.ConstantModule;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;

import unnamed.Book;

/**
 * Shelf storage through the ContentResolver. The shelf URIs address t_shelf rows joined with their
 * t_books rows; the "_S" URIs address the bare t_shelf rows, so every write goes through them.
 */
@Singleton
public class SqliteShelfDao extends QueryHelper implements ShelfDao {
    /**
     * Filled by injection. The Context overloads take the resolver from the context only when this
     * is still null, and keep it for later calls.
     */
    @Inject
    protected ContentResolver contentResolver;

    @Inject
    protected BookDao bookDao;

    /**
     * Reads the BooksTable columns and the ShelfTable columns, so it needs a cursor from the joined
     * shelf URIs.
     */
    public static final RowMapper<Book> BOOK_INFO_MAPPER = new BaseRowMapper<Book>() {
        @Override
        public Book mapRow(Cursor cursor) throws SQLiteException {
            Book book = BookDaoImpl.DETAIL_MAPPER.mapRow(cursor);
            book.completed = getInt(cursor, "completed");
            book.classify = getString(cursor, "classify");
            book.bookProtocol = getString(cursor, "bookProtocol");
            book.orderBy = getInt(cursor, "orderBy");
            book.insertTime = cursor.getLong(cursor.getColumnIndex("insertTime"));
            book.updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
            return book;
        }
    };

    private static final String SHELF_ORDER = DbSchema.ShelfTable.ORDER_BY_DESC + ", "
            + DbSchema.ShelfTable.UPDATE_TIME_DESC;

    /**
     * Puts the book on the shelf: its book row through the BookDao, when there is none yet, and its
     * shelf row. An IllegalArgumentException from the provider is printed and gives false.
     */
    public boolean insert(Book book) {
        bookDao.insertIfNotExist(book);
        boolean result = false;
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("_id", book.ssid);
        values.put("classify", book.classify);
        values.put("completed", book.completed);
        values.put("insertTime", now);
        values.put("updateTime", now);
        try {
            contentResolver.insert(ConstantModule.ShlefProviderModel_ALL_BOOKS_URI_S, values);
            result = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<Book> getAllshelfbooks() {
        Cursor cursor = contentResolver.query(ConstantModule.ShlefProviderModel_ALL_BOOKS_URI, null, null, null,
                SHELF_ORDER);
        return query(cursor, BOOK_INFO_MAPPER);
    }

    public Book get(String ssid, RowMapper<Book> rowMapper) {
        Uri uri = Uri.withAppendedPath(ConstantModule.ShlefProviderModel_BOOK_BY_ID_URI, String.valueOf(ssid));
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        return get(cursor, rowMapper);
    }

    /**
     * Returns true only when at least one row was removed. The book rows stay.
     */
    public boolean deleteAllShelfBooks() {
        return contentResolver.delete(ConstantModule.ShlefProviderModel_ALL_BOOKS_URI_S, null, null) > 0;
    }

    public boolean delete(String ssid) {
        Uri uri = Uri.withAppendedPath(ConstantModule.ShlefProviderModel_BOOK_BY_ID_URI_S, String.valueOf(ssid));
        return contentResolver.delete(uri, null, null) > 0;
    }

    public boolean insertShelfAddBook(Book book) {
        return insert(book);
    }

    public void updateOrder(String ssid, int order) {
        ContentValues values = new ContentValues();
        values.put("orderBy", order);
        update(ssid, values);
    }

    public List<Book> getBooksByClassify(String classify, RowMapper<Book> rowMapper) {
        Cursor cursor = contentResolver.query(ConstantModule.ShlefProviderModel_ALL_BOOKS_URI, null, "classify = ?",
                new String[] { classify }, SHELF_ORDER);
        return query(cursor, rowMapper);
    }

    public List<Book> getBooksInClassifies(String[] clause, RowMapper<Book> rowMapper) {
        // One placeholder per classify, e.g. "classify in (?,?)".
        StringBuilder selection = new StringBuilder("classify in (");
        for (int i = 0; i < clause.length; i++) {
            selection.append(i == 0 ? "?" : ",?");
        }
        selection.append(")");
        Cursor cursor = contentResolver.query(ConstantModule.ShlefProviderModel_ALL_BOOKS_URI, null,
                selection.toString(), clause, SHELF_ORDER);
        return query(cursor, rowMapper);
    }

    public void changeClassify(String to, String from) {
        ContentValues values = new ContentValues();
        values.put("classify", to);
        try {
            contentResolver.update(ConstantModule.ShlefProviderModel_ALL_BOOKS_URI_S, values, "classify = ?",
                    new String[] { from });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public boolean isExist(String ssid) {
        Uri uri = Uri.withAppendedPath(ConstantModule.ShlefProviderModel_BOOK_BY_ID_URI_S, String.valueOf(ssid));
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        return exist(cursor);
    }

    public void updateCompletedFlag(String ssid) {
        updateCompletedFlag(ssid, Book.BOOK_FINISHED);
    }

    public void updateCompletedFlag(String ssid, int completedFlag) {
        ContentValues values = new ContentValues();
        values.put("completed", completedFlag);
        update(ssid, values);
    }

    public void updateLastestTime(String ssid) {
        ContentValues values = new ContentValues();
        values.put("updateTime", System.currentTimeMillis());
        update(ssid, values);
    }

    public void updateClassify(String ssid, String classify) {
        ContentValues values = new ContentValues();
        values.put("classify", classify);
        update(ssid, values);
    }

    public boolean updateBookProtocol(String ssid, String protocol) {
        ContentValues values = new ContentValues();
        values.put("bookProtocol", protocol);
        return update(ssid, values);
    }

    public boolean insert(Book book, Context context) {
        if (contentResolver == null) {
            contentResolver = context.getContentResolver();
        }
        return insert(book);
    }

    public boolean isExist(String ssid, Context context) {
        if (contentResolver == null) {
            contentResolver = context.getContentResolver();
        }
        return isExist(ssid);
    }

    public boolean delete(String ssid, Context context) {
        if (contentResolver == null) {
            contentResolver = context.getContentResolver();
        }
        return delete(ssid);
    }

    /**
     * Updates the shelf row with the given ssid. Returns true when a row changed; an
     * IllegalArgumentException from the provider is printed and gives false.
     */
    private boolean update(String ssid, ContentValues values) {
        boolean result = false;
        try {
            Uri uri = Uri.withAppendedPath(ConstantModule.ShlefProviderModel_BOOK_BY_ID_URI_S, String.valueOf(ssid));
            result = contentResolver.update(uri, values, null, null) > 0;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }
}

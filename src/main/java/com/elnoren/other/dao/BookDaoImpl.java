/*
 * Stores Book records through a ContentResolver rather than opening the database directly. Inserts
 * and the bulk delete use the all-books URI, single-row work uses the by-id URI with the ssid
 * appended, and path lookups use the by-path URI. The insert and update methods check for the ssid
 * first, so insertIfNotExist writes only missing ids and update only touches present ones. Two row
 * mappers turn a cursor row into a Book. The resolver is normally injected, and the Context
 * overloads fill it from the context when it is still null.
 */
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.Book;

/**
 * 书籍信息的数据库持久化实现
 */
@Singleton
public class BookDaoImpl extends QueryHelper implements BookDao {
    /**
     * Shared by every method. Only the two Context overloads replace a null value, so every other
     * method relies on it having been injected.
     */
    @Inject
    protected ContentResolver contentResolver;

    /**
     * Reads only id, title, author, type and path. A Book from getBook therefore has publisher,
     * dates, pages, source and cover left unset by this mapper.
     */
    public static final RowMapper<Book> BOOK_MAPPER = new BaseRowMapper<Book>() {
        @Override
        public Book mapRow(Cursor cursor) throws SQLiteException {
            Book book = new Book();
            book.ssid = getString(cursor, "_id");
            book.title = getString(cursor, "title");
            book.author = getString(cursor, "author");
            book.author = getString(cursor, "author");
            book.bookType = getInt(cursor, "bookType");
            book.bookPath = getString(cursor, "bookPath");
            return book;
        }
    };

    /**
     * Reads every column that the insert and update methods write, mapping the bookSource column
     * onto the book_source field.
     */
    public static final RowMapper<Book> DETAIL_MAPPER = new BaseRowMapper<Book>() {
        @Override
        public Book mapRow(Cursor cursor) throws SQLiteException {
            Book book = new Book();
            book.ssid = getString(cursor, "_id");
            book.title = getString(cursor, "title");
            book.author = getString(cursor, "author");
            book.publisher = getString(cursor, "publisher");
            book.publishdate = getString(cursor, "publishdate");
            book.subject = getString(cursor, "subject");
            book.pageNum = getInt(cursor, "pageNum");
            book.startPage = getInt(cursor, "startPage");
            book.bookType = getInt(cursor, "bookType");
            book.bookPath = getString(cursor, "bookPath");
            book.book_source = getInt(cursor, "bookSource");
            book.cover = getString(cursor, "cover");
            return book;
        }
    };

    public boolean insertIfNotExist(Book book) {
        boolean result = false;
        // A row already stored under this ssid makes the method return false without writing
        // anything.
        if (!isExist(book.ssid)) {
            // Keys are literal column names that must match DbSchema.BooksTable, and _id carries
            // the book's ssid.
            ContentValues values = new ContentValues();
            values.put("title", book.title);
            values.put("author", book.author);
            values.put("subject", book.subject);
            values.put("publisher", book.publisher);
            values.put("publishdate", book.publishdate);
            values.put("_id", book.ssid);
            values.put("pageNum", book.pageNum);
            values.put("startPage", book.startPage);
            values.put("bookType", book.bookType);
            values.put("bookPath", book.bookPath);
            values.put("bookSource", book.book_source);
            // A null cover adds no cover key to the values at all, rather than an explicit null.
            if (book.cover != null) {
                values.put("cover", book.cover);
            }
            try {
                contentResolver.insert(ConstantModule.BooksProviderModel_ALL_BOOKS_URI, values);
                result = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns true when the by-id query yields at least one row. This method closes the cursor
     * itself in finally, even when moveToNext throws.
     */
    public boolean isExist(String ssid) {
        Uri uri = Uri.withAppendedPath(ConstantModule.BooksProviderModel_BOOK_BY_ID_URI, ssid);
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        try {
            return cursor.moveToNext();
        } finally {
            cursor.close();
        }

    }

    /**
     * String.valueOf turns a null ssid into the text null, so the query still runs. Reading the
     * cursor and applying the mapper are left to QueryHelper.get.
     */
    public Book get(String ssid, RowMapper<Book> rowMapper) {
        Uri uri = Uri.withAppendedPath(ConstantModule.BooksProviderModel_BOOK_BY_ID_URI, String.valueOf(ssid));
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        return get(cursor, rowMapper);
    }

    @Override
    public Book getBook(String ssid) {
        return get(ssid, BOOK_MAPPER);
    }

    public boolean exist(String ssid) {
        Uri uri = Uri.withAppendedPath(ConstantModule.BooksProviderModel_BOOK_BY_ID_URI, String.valueOf(ssid));
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        return exist(cursor);
    }

    /**
     * Returns false whenever no row was removed, including when the table was already empty.
     */
    public boolean deleteAllBooks() {
        int rows = contentResolver.delete(ConstantModule.BooksProviderModel_ALL_BOOKS_URI, null, null);
        return rows > 0;
    }

    public boolean delete(String ssid) {
        Uri uri = Uri.withAppendedPath(ConstantModule.BooksProviderModel_BOOK_BY_ID_URI, String.valueOf(ssid));
        return contentResolver.delete(uri, null, null) > 0;

    }

    @Override
    public boolean update(Book book) {
        boolean result = false;
        // Only an existing row is updated; a missing ssid returns false and inserts nothing.
        if (isExist(book.ssid)) {
            ContentValues values = new ContentValues();
            values.put("title", book.title);
            values.put("author", book.author);
            values.put("subject", book.subject);
            values.put("publisher", book.publisher);
            values.put("publishdate", book.publishdate);
            values.put("_id", book.ssid);
            values.put("pageNum", book.pageNum);
            values.put("startPage", book.startPage);
            values.put("bookType", book.bookType);
            values.put("bookPath", book.bookPath);
            values.put("bookSource", book.book_source);
            if (book.cover != null) {
                values.put("cover", book.cover);
            }
            try {
                Uri uri = Uri.withAppendedPath(ConstantModule.BooksProviderModel_BOOK_BY_ID_URI,
                        String.valueOf(book.ssid));
                // The row count that the resolver returns is not checked, so true only means the
                // call finished without IllegalArgumentException.
                contentResolver.update(uri, values, null, null);
                result = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean insertIfNotExist(Book book, Context context) {
        boolean result = false;
        // isExist(ssid, context) runs first and already fills a null resolver, so the resolver is
        // set before the insert below is reached.
        if (!isExist(book.ssid, context)) {
            ContentValues values = new ContentValues();
            values.put("title", book.title);
            values.put("author", book.author);
            values.put("subject", book.subject);
            values.put("publisher", book.publisher);
            values.put("publishdate", book.publishdate);
            values.put("_id", book.ssid);
            values.put("pageNum", book.pageNum);
            values.put("startPage", book.startPage);
            values.put("bookType", book.bookType);
            values.put("bookPath", book.bookPath);
            values.put("bookSource", book.book_source);
            if (book.cover != null) {
                values.put("cover", book.cover);
            }
            try {
                if (contentResolver == null) {
                    contentResolver = context.getContentResolver();
                }
                contentResolver.insert(ConstantModule.BooksProviderModel_ALL_BOOKS_URI, values);
                result = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public boolean isExist(String ssid, Context context) {
        Uri uri = Uri.withAppendedPath(ConstantModule.BooksProviderModel_BOOK_BY_ID_URI, String.valueOf(ssid));
        if (contentResolver == null) {
            contentResolver = context.getContentResolver();
        }
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        return exist(cursor);
    }

    @Override
    public boolean existPath(String absPath) {
        try {
            // Encoding makes the whole path a single segment, because withAppendedPath treats its
            // text as already encoded. For example, /sdcard/a b.pdf becomes %2Fsdcard%2Fa+b.pdf.
            absPath = URLEncoder.encode(absPath, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.withAppendedPath(ConstantModule.BooksProviderModel_BOOK_BY_PATH_URI, absPath);
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        return exist(cursor);
    }

}

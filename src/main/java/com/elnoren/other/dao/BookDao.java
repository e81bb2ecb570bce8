/*
 * Declares the book persistence operations. Lookups, existence checks and deletes are keyed by
 * ssid, and one lookup uses an absolute file path. Inserts skip a book that already exists. Some
 * overloads also take a Context.
 */
package com.elnoren.other.dao;

import android.content.Context;

import com.elnoren.core.dao.RowMapper;

import unnamed.Book;

public interface BookDao {

    public boolean insertIfNotExist(Book book);

    public Book get(String ssid, RowMapper<Book> rowMapper);

    public Book getBook(String ssid);

    public boolean exist(String ssid);

    public boolean deleteAllBooks();

    public boolean delete(String ssid);

    /**
     * 判断在数据库中是否存在该书，如果存在就更新，如果不存在就不进行任何操作
     */
    public boolean update(Book book);

    /**
     * 如果书籍不存在则插入保存书籍
     *
     * @param context 依赖一个context上下文
     */
    public boolean insertIfNotExist(Book book, Context context);

    /**
     * 根据书籍的路径判断是否存在
     */
    public boolean existPath(String absPath);
}

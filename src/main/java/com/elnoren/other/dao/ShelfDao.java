/*
 * Declares the bookshelf operations keyed by ssid: inserting, reading, checking and deleting shelf
 * books, listing by one classify or several, reordering, and moving books between classifies. It
 * also declares updates to the completion flag, protocol and latest time. Context overloads exist
 * for insert, isExist and delete.
 */
package com.elnoren.other.dao;

import android.content.Context;

import java.util.List;

import com.elnoren.core.dao.RowMapper;

import unnamed.Book;

public interface ShelfDao {

    public boolean insert(Book book);

    public List<Book> getAllshelfbooks();

    public Book get(String ssid, RowMapper<Book> rowMapper);

    public boolean deleteAllShelfBooks();

    public boolean delete(String ssid);

    public boolean insertShelfAddBook(Book book);

    public void updateOrder(String ssid, int order);

    public List<Book> getBooksByClassify(String classify, RowMapper<Book> rowMapper);

    public List<Book> getBooksInClassifies(String[] clause, RowMapper<Book> rowMapper);

    /**
     * Takes the target classify first and the source second.
     */
    public void changeClassify(String to, String from);

    public boolean isExist(String ssid);

    /**
     * 设置完成状态
     */
    public void updateCompletedFlag(String ssid);

    /**
     * 设置完成状态
     *
     * @param completedFlag 完成状态
     */
    public void updateCompletedFlag(String ssid, int completedFlag);

    /**
     * 更新书籍的最近修改时间
     */
    public void updateLastestTime(String ssid);

    /**
     * Sets the classify of one book, whereas changeClassify takes a source classify and a target
     * rather than an ssid.
     */
    public void updateClassify(String ssid, String classify);

    /**
     * 更新图书的阅读协议
     */
    public boolean updateBookProtocol(String ssid, String protocol);

    /**
     * 插入图书到书架上
     *
     * @param context 上下文依赖
     */
    public boolean insert(Book book, Context context);

    /**
     * @param context 上下文依赖
     */
    public boolean isExist(String ssid, Context context);

    /**
     * @param context 上下文依赖
     */
    public boolean delete(String ssid, Context context);
}

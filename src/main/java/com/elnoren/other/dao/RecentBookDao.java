package com.elnoren.other.dao;

import java.util.List;

import com.elnoren.core.dao.RowMapper;

import unnamed.Book;

/**
 * 最近操作书籍
 */
public interface RecentBookDao {

    /**
     * 获取当前最近所有书籍
     */
    public List<Book> getAllRecentBook(RowMapper<Book> rowMapper);

    /**
     * 获取最近的本地书籍
     */
    public List<Book> getLocalRecentBooks(RowMapper<Book> rowMapper);

    /**
     * 获取最近 size 个书籍
     */
    public List<Book> getRecentBooks(int size, RowMapper<Book> rowMapper);

    /**
     * 获取对应的书籍
     */
    public Book get(String ssid, RowMapper<Book> rowMapper);

    /**
     * 插入或更新最近阅读的书籍纪录
     */
    public boolean insertOrUpdate(Book book);

    /**
     * 删除最近阅读的某条书籍操作纪录
     */
    public boolean delete(String ssid);

    /**
     * 删除最近所有阅读操作纪录
     */
    public boolean deleteAllRecentBook();

    /**
     * 更新最近阅读书籍的页码
     */
    public boolean updatePageNum(String ssid, int page);
}

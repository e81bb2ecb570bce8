package com.elnoren.pathserver;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The path server's answer for a book: what the book is and the URL its file is fetched from.
 */
public class PathResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String bookName;
    private final String author;
    private final String ssId;
    private final String publisher;
    private final String publishDate;
    private final int pages;
    private final String mediaType;
    private final String pdzUrl;

    /** Reads the answer's bookname, author, ssid, publisher, publishdate, pages, mediatype and pdzurl. */
    PathResponse(JSONObject answer) {
        bookName = answer.optString("bookname");
        author = answer.optString("author");
        ssId = answer.optString("ssid");
        publisher = answer.optString("publisher");
        publishDate = answer.optString("publishdate");
        pages = answer.optInt("pages");
        mediaType = answer.optString("mediatype");
        pdzUrl = answer.optString("pdzurl", null);
    }

    public String getBookName() {
        return bookName;
    }

    public String getAuthor() {
        return author;
    }

    public String getSSId() {
        return ssId;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public int getPages() {
        return pages;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getPdzUrl() {
        return pdzUrl;
    }
}

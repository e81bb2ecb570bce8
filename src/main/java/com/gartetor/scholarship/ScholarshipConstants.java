package com.gartetor.scholarship;

/**
 * Addresses of the scholarship (library search) service, and the markers of its links: the book
 * detail service gives its read and download links with these prefixes in front of the real URL.
 */
public class ScholarshipConstants {

	public static final String DOWNLOAD_URL_PREFIX = "bookdownload://";
	public static final String EPUB_URL_PREFIX = "epubdownload://";
	/** In front of the protocol URL that opens a book for reading online. */
	public static final String READ_URL_PREFIX = "bookread://";

	private static final String SERVICE = "http://bookservice.example/views/specific/mobilejson/";

	/** The book detail query, followed by "dxNumber=<id>&d=<key>". */
	public static final String DETAIL_URL_PREFIX = SERVICE + "searchbookforiphone.jsp?json=mjson&showdown=1&";
	/** The book detail query with the id and the key as its two %s. */
	public static final String DETAIL_URL_FORMAT = SERVICE + "searchbookforiphone.jsp?json=mjson&dxNumber=%s&d=%s&showdown=1";
	/** Document delivery, followed by the "fbf.bookname=..." part of a book's first-page link. */
	public static final String TRANSFER_URL = SERVICE + "documenttransfer.jsp?";
	/** Posts a comment: dxid, title (the book's), detail (the comment) and username follow. */
	public static final String ADD_COMMENT_URL = SERVICE + "addbookreview.jsp?";
	/** The book store's categories. */
	public static final String CATEGORY_URL = SERVICE + "bookcate.jsp";
	/** The book store's hot books. */
	public static final String HOT_BOOK_URL = SERVICE + "hotbook.jsp";
	/** The books of a category: its id and the page (from 1). */
	public static final String BOOK_LIST_URL_FORMAT = SERVICE + "booklist.jsp?cid=%s&page=%d";
	/** The books found for a keyword (URL-encoded) and the page (from 1). */
	public static final String SEARCH_URL_FORMAT = SERVICE + "searchbook.jsp?sw=%s&page=%d";
}

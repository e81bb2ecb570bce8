package com.gartetor.scholarship;

/**
 * Markers of the book service's links: the book detail service gives its download links with
 * these prefixes in front of the real URL.
 */
public class ScholarshipConstants {

	public static final String DOWNLOAD_URL_PREFIX = "bookdownload://";

	public static final String EPUB_URL_PREFIX = "epubdownload://";
}

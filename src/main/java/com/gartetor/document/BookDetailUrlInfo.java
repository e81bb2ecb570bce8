/*
 * Holds the links that one book detail response gives, one string per link; each setter stores its
 * argument as given, with no check or trimming, and a link that is never set stays null.
 */
package com.gartetor.document;

/**
 * The links the book detail service gives for one book.
 */
public class BookDetailUrlInfo {

	private String gcurl;
	private String readurl;
	private String downurl;
	private String epuburl;
	private String firsturl;
	private String othergcurl;
	private String wenzhaiurl;
	private String commenturl;
	private String recommendBuyUrl;
	private String errorurl;

	public void setGcurl(String gcurl) {
		this.gcurl = gcurl;
	}

	public String getReadurl() {
		return readurl;
	}

	public void setReadurl(String readurl) {
		this.readurl = readurl;
	}

	public String getDownurl() {
		return downurl;
	}

	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}

	public String getEpuburl() {
		return epuburl;
	}

	public void setEpuburl(String epuburl) {
		this.epuburl = epuburl;
	}

	public String getFirsturl() {
		return firsturl;
	}

	public void setFirsturl(String firsturl) {
		this.firsturl = firsturl;
	}

	public void setOthergcurl(String othergcurl) {
		this.othergcurl = othergcurl;
	}

	public void setWenzhaiurl(String wenzhaiurl) {
		this.wenzhaiurl = wenzhaiurl;
	}

	public String getCommenturl() {
		return commenturl;
	}

	public void setCommenturl(String commenturl) {
		this.commenturl = commenturl;
	}

	public void setRecommendBuyUrl(String recommendBuyUrl) {
		this.recommendBuyUrl = recommendBuyUrl;
	}

	public void setErrorurl(String errorurl) {
		this.errorurl = errorurl;
	}
}

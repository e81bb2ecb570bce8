/*
 * Holds the details of one journal article; every field is a string stored as given, so
 * publishDate and page are not parsed, and a field that is never set stays null.
 */
package com.gartetor.scholarship.document;

/**
 * The details of a journal article.
 */
public class JournalDetailInfo {

	private String kname;
	private String author;
	private String publishDate;
	private String qihao;
	private String authorUnit;
	private String from;
	private String keyWord;
	private String page;
	/**
	 * ssnum is kept as a string like the other identifiers, so any leading zeros survive.
	 */
	private String ssnum;

	public void setKname(String kname) {
		this.kname = kname;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public void setQihao(String qihao) {
		this.qihao = qihao;
	}

	public void setAuthorUnit(String authorUnit) {
		this.authorUnit = authorUnit;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setSsnum(String ssnum) {
		this.ssnum = ssnum;
	}
}

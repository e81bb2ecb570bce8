/*
 * Holds one article of an issue. All ten fields are strings set as given, so year, qihao and id
 * keep whatever text the caller passes, and any field not set stays null.
 */
package com.gartetor.scholarship.document;

/**
 * An article of a journal or newspaper issue.
 */
public class JourContent {

	private String author;
	private String coverUrl;
	/**
	 * pdfUrl and url are separate links, each stored as given; nothing here checks that either one
	 * is a URL.
	 */
	private String pdfUrl;
	private String title;
	private String url;
	private String year;
	private String id;
	private String qihao;
	private String kname;
	private String from;

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setPdfUrl(String pdfUrl) {
		this.pdfUrl = pdfUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setQihao(String qihao) {
		this.qihao = qihao;
	}

	public void setKname(String kname) {
		this.kname = kname;
	}

	public void setFrom(String from) {
		this.from = from;
	}
}

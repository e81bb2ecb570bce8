/*
 * Plain holder for one entry of the book store's lists; every field is a string stored by its
 * setter exactly as given, so any field a list does not send stays null.
 */
package com.gartetor.scholarship.document;

/**
 * A book of the book store's lists (hot books, channel lists).
 */
public class BookInfo {

	/**
	 * href and imgLink are kept as given; nothing here resolves a relative link or checks that the
	 * value is a URL.
	 */
	private String href;
	private String imgLink;
	private String title;
	private String author;
	private String dxid;
	private String isbn;
	/**
	 * isbn and ssnum are strings, so leading zeros and letters in an identifier are kept.
	 */
	private String ssnum;
	private String npid;
	private String magid;
	private String issn;
	private String period;
	private String seriesName;

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getImgLink() {
		return imgLink;
	}

	public void setImgLink(String imgLink) {
		this.imgLink = imgLink;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDxid() {
		return dxid;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getSsnum() {
		return ssnum;
	}

	public void setSsnum(String ssnum) {
		this.ssnum = ssnum;
	}

	public void setNpid(String npid) {
		this.npid = npid;
	}

	public void setMagid(String magid) {
		this.magid = magid;
	}

	public void setIssn(String issn) {
		this.issn = issn;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}
}

/*
 * Holds one comment on a book. id and userId are ints that read 0 until they are set, and the
 * other fields are strings that stay null until set.
 */
package com.gartetor.scholarship.document;

/**
 * A reader's comment on a book.
 */
public class BookReview {

	private String detail;
	private String dxid;
	private int id;
	/**
	 * The insert time is kept as the text given, not parsed into a date, so its format is whatever
	 * the caller passed.
	 */
	private String inserttime;
	private String title;
	private int userId;
	private String username;

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getInserttime() {
		return inserttime;
	}

	public void setInserttime(String inserttime) {
		this.inserttime = inserttime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}

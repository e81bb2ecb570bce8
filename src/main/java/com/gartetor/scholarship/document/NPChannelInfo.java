/*
 * Holds one newspaper entry of a channel list; its dates are kept as the strings given, not
 * parsed, and any field not set stays null.
 */
package com.gartetor.scholarship.document;

/**
 * A newspaper of a channel list.
 */
public class NPChannelInfo {

	private String cover;
	private String dxid;
	private String insertTime;
	private String npName;
	private String pubDate;
	/**
	 * sorder is the only int field and reads 0 until set, so an entry never given a value cannot
	 * be told apart from one given 0.
	 */
	private int sorder;
	private String url;

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	public void setNpName(String npName) {
		this.npName = npName;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public void setSorder(int sorder) {
		this.sorder = sorder;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

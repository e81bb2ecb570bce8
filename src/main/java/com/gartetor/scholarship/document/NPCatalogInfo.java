package com.gartetor.scholarship.document;

/**
 * An issue of a newspaper with its link.
 */
public class NPCatalogInfo {

	private String date;
	private String url;

	public void setDate(String date) {
		this.date = date;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

package com.gartetor.scholarship.document;

/**
 * An entry of a journal's catalogue (a year or an issue) with its link.
 */
public class JourCatalogInfo {

	private String name;
	private String url;

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

/*
 * Holds one news search hit as four strings: the body text, the title, the publish date as text
 * and the link, each stored unchanged by its own setter.
 */
package com.gartetor.scholarship.document;

/**
 * A hit of the news search.
 */
public class NewsSearchResult {

	private String content;
	private String title;
	private String publishdate;
	private String url;

	public void setContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

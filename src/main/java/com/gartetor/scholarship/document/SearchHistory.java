package com.gartetor.scholarship.document;

/**
 * One search made in a channel of the book store: the keyword, how often it was searched and
 * when last.
 */
public class SearchHistory {
	private String keyword;
	private int channel;
	private int count;
	private long searchTime;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getSearchTime() {
		return searchTime;
	}

	public void setSearchTime(long searchTime) {
		this.searchTime = searchTime;
	}
}

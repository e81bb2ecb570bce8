package com.gartetor.statistics.dao;

import java.io.Serializable;

/**
 * One usage event for the statistics server: the request to send and whose event it is.
 */
public class StatisticInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	/** The form body of a POST; null for a GET. */
	private String params;
	/** "GET" or "POST". */
	private String method;
	private String username;
	private int schoolId;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}
}

package com.gartetor.scholarship.document;

/**
 * Result of a scholarship service call; code 1 means success.
 */
public class ScholarshipResult {

	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}

package com.gartetor.scholarship.document;

/**
 * Result of a scholarship service call: a code and the service's message. completeEmail gives code
 * 1 when the address was kept; documentTransfer gives the service's state, 1 when the request failed.
 */
public class ScholarshipResult {

	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}

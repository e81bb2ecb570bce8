package com.elnoren.reader.document;

/**
 * The parameters of a book certificate: format version, certificate type, issuing unit and the
 * user it was issued to.
 */
public class BookCertParamInfo {
	private int version;
	private int type;
	private int unit;
	private String userName;

	public void setVersion(int version) {
		this.version = version;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}

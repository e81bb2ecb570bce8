/*
 * Holds the description of one journal; each of its five string fields is stored by its setter as
 * given and stays null until set.
 */
package com.gartetor.scholarship.document;

/**
 * The description of one journal.
 */
public class JourInfo {

	private String title;
	private String language;
	private String issn;
	private String classfiy;
	private String imgurl;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setIssn(String issn) {
		this.issn = issn;
	}

	public void setClassfiy(String classfiy) {
		this.classfiy = classfiy;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}

/*
 * Holds one journal of a category list; every field is a string stored by its setter as given, and
 * any field not set stays null.
 */
package com.gartetor.scholarship.document;

/**
 * A journal in a journal category list.
 */
public class JourCategoryInfo {

	private String magid;
	private String magname;
	private String kunit;
	private String language;
	/**
	 * issn stays a string, so its hyphen and any trailing X are kept.
	 */
	private String issn;
	private String period;
	private String imgLink;

	public void setMagid(String magid) {
		this.magid = magid;
	}

	public void setMagname(String magname) {
		this.magname = magname;
	}

	public void setKunit(String kunit) {
		this.kunit = kunit;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setIssn(String issn) {
		this.issn = issn;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public void setImgLink(String imgLink) {
		this.imgLink = imgLink;
	}
}

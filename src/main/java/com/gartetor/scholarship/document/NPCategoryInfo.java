/*
 * Holds one newspaper of a list; its five string fields are stored by their setters as given and
 * stay null until set.
 */
package com.gartetor.scholarship.document;

/**
 * A newspaper in a newspaper list.
 */
public class NPCategoryInfo {

	private String npid;
	private String npname;
	private String period;
	private String issn;
	private String imgLink;

	public void setNpid(String npid) {
		this.npid = npid;
	}

	public void setNpname(String npname) {
		this.npname = npname;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public void setIssn(String issn) {
		this.issn = issn;
	}

	public void setImgLink(String imgLink) {
		this.imgLink = imgLink;
	}
}

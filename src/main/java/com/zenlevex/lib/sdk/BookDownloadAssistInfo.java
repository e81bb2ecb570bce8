package com.zenlevex.lib.sdk;

/**
 * What the book service needs to give a fresh download URL for a book: its dx number, unit id and
 * the d parameter, keyed by ssid.
 */
public class BookDownloadAssistInfo {

	private String dxNumber;
	private String unitid;
	private String ssid;
	private String d;

	public String getDxNumber() {
		return dxNumber;
	}

	public void setDxNumber(String dxNumber) {
		this.dxNumber = dxNumber;
	}

	public String getUnitid() {
		return unitid;
	}

	public void setUnitid(String unitid) {
		this.unitid = unitid;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}
}

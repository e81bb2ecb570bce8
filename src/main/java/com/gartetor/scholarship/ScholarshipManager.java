package com.gartetor.scholarship;

/**
 * Holds the host application's ScholarshipActionCallback for the scholarship screens, which ask it
 * for the user and tell it of downloads through this class.
 */
public class ScholarshipManager {

	private static final ScholarshipManager instance = new ScholarshipManager();

	private ScholarshipActionCallback scholarshipActionCallback;

	public static ScholarshipManager getInstance() {
		return instance;
	}

	public ScholarshipActionCallback getScholarshipActionCallback() {
		return scholarshipActionCallback;
	}

	public void setScholarshipActionCallback(ScholarshipActionCallback callback) {
		this.scholarshipActionCallback = callback;
	}

	/** The user's school (unit) id as the host knows it. */
	public int getSchoolId() {
		return scholarshipActionCallback.getSchoolId();
	}

	/** Tells the host that a book of the service was added to the download list. */
	public void onBookDownload(int schoolId, String dxId, String ssid, String d) {
		scholarshipActionCallback.onBookDownload(schoolId, dxId, ssid, d);
	}

	/** The user name the reader and its cloud are given; "" while the host has no user. */
	public String getUsername4BookReader() {
		String username = scholarshipActionCallback.getUsername();
		return username == null ? "" : username;
	}
}

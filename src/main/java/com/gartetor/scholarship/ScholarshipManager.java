package com.gartetor.scholarship;

/**
 * Holds the host application's ScholarshipActionCallback for the scholarship screens.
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
}

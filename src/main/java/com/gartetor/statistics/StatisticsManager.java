package com.gartetor.statistics;

import android.content.Context;

import unnamed.CertificateManager;

/**
 * Says whose usage the statistics record: the user and school of the SDK's licence.
 */
public class StatisticsManager {

	private static StatisticsManager instance;

	private final Context context;

	private StatisticsManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized StatisticsManager getInstance(Context context) {
		if (instance == null) {
			instance = new StatisticsManager(context);
		}
		return instance;
	}

	/** null while the licence names no user. */
	public String getUsername() {
		return CertificateManager.getUserName(context);
	}

	public int getSchoolId() {
		return CertificateManager.getSchoolId();
	}
}

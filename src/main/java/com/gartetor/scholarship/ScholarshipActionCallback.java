/*
 * Implemented by the host application and reached through ScholarshipManager, which passes the
 * arguments of onBookDownload through unchanged and turns a null getUsername into an empty string.
 */
package com.gartetor.scholarship;

import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.scholarship.document.ScholarshipResult;

/**
 * What the scholarship (book resource) screens ask of the host application.
 */
public interface ScholarshipActionCallback {

	String getUsername();

	int getSchoolId();

	String getEmail();

	void onAdd2Favorite(RssFavoriteInfo mediaInfo);

	void onDeleteFromFavorite(RssFavoriteInfo mediaInfo);

	boolean isInFavorite(String url);

	void onBookDownload(int unitid, String dx, String ssid, String d);

	boolean completeUserInfo(Object... args);

	ScholarshipResult completeEmail(Object... args);
}

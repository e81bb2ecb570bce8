/*
 * Stores strings, booleans and longs per tag, each tag in its own SharedPreferences file, and
 * records every tag written through edit() as a true flag in the UserReqCache file. clearAll()
 * walks those recorded names, empties each file, then empties the record itself.
 */
package elearning.base.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.core.DroidApplication;

import java.util.Map;

/**
 * Values kept for the signed-in user, one preferences file per tag. clearAll() empties every tag
 * that was written, so nothing of one user is left for the next.
 */
public class UserReqCache {

	private static final String TAGS = "UserReqCache";

	private static SharedPreferences prefs(String tag) {
		return DroidApplication.getContext().getSharedPreferences(tag, Context.MODE_PRIVATE);
	}

	private static SharedPreferences.Editor edit(String tag) {
		// The tag is recorded before the caller's value is written, so clearAll finds it even if
		// that write never commits.
		prefs(TAGS).edit().putBoolean(tag, true).commit();
		return prefs(tag).edit();
	}

	public static String get(String tag, String key, String defValue) {
		return prefs(tag).getString(key, defValue);
	}

	public static void put(String tag, String key, String value) {
		edit(tag).putString(key, value).commit();
	}

	public static boolean getBoolean(String tag, String key) {
		return prefs(tag).getBoolean(key, false);
	}

	public static void putBoolean(String tag, String key, boolean value) {
		edit(tag).putBoolean(key, value).commit();
	}

	public static long getLong(String tag, String key, long defValue) {
		return prefs(tag).getLong(key, defValue);
	}

	public static void putLong(String tag, String key, long value) {
		edit(tag).putLong(key, value).commit();
	}

	public static Map<String, ?> getAll(String tag) {
		return prefs(tag).getAll();
	}

	public static void removeCache(String tag, String key) {
		// Removing goes straight to the tag's file without recording the tag, since it adds
		// nothing that would need clearing.
		prefs(tag).edit().remove(key).commit();
	}

	public static void clearAll() {
		for (String tag : prefs(TAGS).getAll().keySet()) {
			prefs(tag).edit().clear().commit();
		}
		prefs(TAGS).edit().clear().commit();
	}
}

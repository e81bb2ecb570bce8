package elearning.base.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.core.DroidApplication;

/**
 * Settings of the app itself, kept across users: logging out does not clear them.
 */
public class GlobalCache {

	private static final String NAME = "GlobalCache";

	private static SharedPreferences prefs() {
		return DroidApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void cacheBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	/**
	 * Defaults to true: the flags read this way mark a step still to come, and are cached as false
	 * once it is done.
	 */
	public static boolean getBoolean(String key) {
		return getBoolean(key, true);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static void cacheInt(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}
}

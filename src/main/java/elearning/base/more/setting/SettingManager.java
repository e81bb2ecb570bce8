package elearning.base.more.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in SharedPreferences; one instance until destory().
 */
public class SettingManager {

	private static final String PREFS = "setting";
	private static final String KEY_DOWNLOAD_FILE_ONLY_WIFI = "download_file_only_wifi";

	private static SettingManager instance;

	private SharedPreferences preferences;

	private SettingManager(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized SettingManager getIntance(Context context) {
		if (instance == null) {
			instance = new SettingManager(context);
		}
		return instance;
	}

	/** Downloads are limited to Wi-Fi unless the user turned it off. */
	public boolean isDownloadFileOnlyWifi() {
		return preferences.getBoolean(KEY_DOWNLOAD_FILE_ONLY_WIFI, true);
	}

	public static synchronized void destory() {
		instance = null;
	}
}

package elearning.base.common.config.environment;

import android.content.Context;

import com.feifanuniv.elearningmain.R;

/**
 * Environment the app is built for, read from the settings shipped in res/values/config.xml.
 */
public class AppBuildConfig {

	/** Base URL of the school's UFS service, without a trailing slash ("/Exercise/..." is appended). */
	public static String URL_UFS;

	public AppBuildConfig(Context context) {
		URL_UFS = context.getString(R.string.url_ufs);
	}
}

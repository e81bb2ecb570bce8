package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's licence. The user name, school and e-mail belong to the licence that the licence
 * server grants; until it grants one they are empty.
 */
public class CertificateManager {

	private static final String PREFS = "certificate";
	private static final String KEY_USER_NAME = "userName";
	private static final String KEY_EMAIL = "email";
	/** The licence server that accepts or refuses an application's key. */
	private static final String CERTIFICATE_URL = "http://license.example/sdk/certificate";
	/** Name of the application meta-data that carries the key the maker issued to this application. */
	private static final String CX_KEY = "CXKey";
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/** Unit (school) of the granted licence; 0 while none is granted. */
	private static int schoolId;

	/** The flags that the licence server accepted through ssCertificate; kept in memory only. */
	private static final Set<Integer> certifiedFlags = new HashSet<Integer>();

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getUserName(Context context) {
		return prefs(context).getString(KEY_USER_NAME, null);
	}

	public static int getSchoolId() {
		return schoolId;
	}

	public static String getEmail(Context context) {
		return prefs(context).getString(KEY_EMAIL, null);
	}

	/**
	 * Keeps the address that documents are delivered to; true when it was saved.
	 */
	public static boolean updateEmail(Context context, String email) {
		return prefs(context).edit().putString(KEY_EMAIL, email).commit();
	}

	/**
	 * True only after ssCertificate(context, key, flag) was accepted by the licence server for
	 * this flag. Nothing stores a pass; the licence server's stand-in refuses every key.
	 */
	public static boolean ssCertified(Context context, int flag) {
		return certifiedFlags.contains(flag);
	}

	/**
	 * The key the application was issued, from its manifest meta-data "CXKey"; null when it has
	 * none.
	 */
	public static String loadCXKey(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			return metaData == null ? null : metaData.getString(CX_KEY);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Asks the licence server to accept the key for the flag. On acceptance the flag counts as
	 * certified until the process ends, and the licence's user name, school and e-mail are kept;
	 * an empty key, a refusal or a failed request leave everything as it was. Blocks: not for the
	 * main thread.
	 */
	public static synchronized boolean ssCertificate(Context context, String key, int flag) {
		if (key == null || key.length() == 0) {
			return false;
		}
		try {
			String url = CERTIFICATE_URL + "?key=" + URLEncoder.encode(key, "UTF-8") + "&flag=" + flag
					+ "&package=" + URLEncoder.encode(context.getPackageName(), "UTF-8");
			String answer = CoverDownloader.getString(url);
			if (answer == null) {
				return false;
			}
			JSONObject licence = new JSONObject(answer);
			if (licence.optInt("result") != 1) {
				return false;
			}
			prefs(context).edit().putString(KEY_USER_NAME, licence.optString("username", null))
					.putString(KEY_EMAIL, licence.optString("email", null)).commit();
			schoolId = licence.optInt("unitid");
			certifiedFlags.add(flag);
			return true;
		} catch (UnsupportedEncodingException e) {
			return false;
		} catch (JSONException e) {
			return false;
		}
	}

	/** The form in which book data is handed between an application and the SDK screens. */
	public static String encode(String data) {
		return Base64.encodeToString(data.getBytes(UTF8), Base64.NO_WRAP);
	}

	/** Reverses encode; throws IllegalArgumentException for text that encode did not make. */
	public static String decode(String data) {
		return new String(Base64.decode(data, Base64.NO_WRAP), UTF8);
	}
}

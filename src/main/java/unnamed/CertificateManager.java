package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's licence. The user name, school and e-mail belong to the licence that the licence
 * server grants; until it grants one they are empty.
 */
public class CertificateManager {

	private static final String PREFS = "certificate";
	private static final String KEY_USER_NAME = "userName";
	private static final String KEY_EMAIL = "email";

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
}

package elearning.base.util.cache;

import android.content.Context;

import com.elnoren.core.DroidApplication;

/**
 * Values of the signed-in user kept in one preferences file, emptied when the user logs out.
 */
public class UserCache {

	private static final String NAME = "UserCache";

	public static void clearAllCache() {
		DroidApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}

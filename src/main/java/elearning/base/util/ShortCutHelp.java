package elearning.base.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

/**
 * Puts a launcher shortcut of the app on the home screen.
 */
public class ShortCutHelp {

	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	/**
	 * Asks the launcher for a shortcut named nameRes with icon iconRes that opens cls; "duplicate"
	 * false makes the launcher skip it when one with that name is already there.
	 */
	public static void addShortCutIfUnExist(Activity activity, int nameRes, int iconRes, Class<?> cls) {
		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		launchIntent.setComponent(new ComponentName(activity, cls));

		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(nameRes));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(activity, iconRes));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
		shortcut.putExtra("duplicate", false);
		activity.sendBroadcast(shortcut);
	}
}

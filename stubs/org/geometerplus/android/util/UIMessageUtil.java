// Stand-in for the e-book reader engine (FBReader's Android helpers) that can't be had.
package org.geometerplus.android.util;

import android.content.Context;
import android.widget.Toast;

/** Short messages to the reader. */
public abstract class UIMessageUtil {
	public static void showMessageText(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** Shows the string resource "error_" + key. */
	public static void showErrorMessage(Context context, String key) {
		showMessageText(context, context.getString(context.getResources().getIdentifier("error_" + key, "string", context.getPackageName())));
	}
}

// Stand-in for the e-book reader engine (FBReader's Android helpers) that can't be had.
package org.geometerplus.android.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Long jobs behind a wait dialog. */
public abstract class UIUtil {
	/**
	 * Shows a wait dialog with the string resource "wait_" + key, runs the action on a worker
	 * thread and closes the dialog when it ends.
	 */
	public static void wait(String key, final Runnable action, Context context) {
		final String message = context.getString(context.getResources().getIdentifier("wait_" + key, "string", context.getPackageName()));
		final ProgressDialog progress = ProgressDialog.show(context, null, message, true, false);
		new Thread(new Runnable() {
			public void run() {
				try {
					action.run();
				} finally {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							progress.dismiss();
						}
					});
				}
			}
		}).start();
	}
}

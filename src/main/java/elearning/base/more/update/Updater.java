/*
 * Runs a version check on a worker task keyed by the class name: it fetches the latest-version
 * JSON for this package from the UFS service, compares its VersionCode with the installed
 * versionCode, and only for a strictly larger one moves to the UI thread to show the dialog. An
 * error code other than "0", a non-200 reply, a network failure or a missing field all end in the
 * catch, and nothing is shown.
 */
package elearning.base.more.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import elearning.base.common.config.environment.AppBuildConfig;
import elearning.base.util.dialog.DialogListener;
import elearning.base.util.dialog.DialogUtil;
import elearning.base.util.thread.ThreadProvider;
import elearning.base.util.thread.WorkerTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Asks the UFS service for the latest version of this app and offers the download when it is newer
 * than the installed one. Stays silent when the app is current or the check fails.
 */
public class Updater {

	private Activity activity;

	public Updater(Activity activity) {
		this.activity = activity;
	}

	public void run() {
		ThreadProvider.getInstance().scheduleTask(Updater.class.getSimpleName(), new WorkerTask() {
			@Override
			public void run() {
				try {
					// {"ErrorCode":"0","ErrorMessage":"","Data":{"VersionCode":2,"VersionName":"1.1","DownloadUrl":"http://..."}}
					JSONObject json = new JSONObject(get(AppBuildConfig.URL_UFS + "/App/GetLatestVersion?PackageName="
							+ URLEncoder.encode(activity.getPackageName(), "UTF-8")));
					if (!"0".equals(json.optString("ErrorCode"))) {
						return;
					}
					JSONObject data = json.getJSONObject("Data");
					int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
					// Equal codes count as current: installed 2 and latest 2 returns here; only 3
					// or more goes on.
					if (data.getInt("VersionCode") <= versionCode) {
						return;
					}
					final String versionName = data.getString("VersionName");
					final String downloadUrl = data.getString("DownloadUrl");
					// The dialog must be built on the UI thread, and the values are read into
					// finals first so the Runnable can capture them.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showUpdateDialog(versionName, downloadUrl);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private String get(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			// The status is checked before reading, since getInputStream throws on error replies;
			// the finally disconnects in either case.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("update check answered " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads in 4096-byte chunks until read returns -1; decoding as UTF-8 only after all
			// bytes have arrived keeps a multi-byte character split across chunks whole.
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/** Confirming opens the download URL in the browser. */
	private void showUpdateDialog(String versionName, final String downloadUrl) {
		// The check can finish after the user has left this screen, and no dialog is shown for a
		// finishing activity.
		if (activity.isFinishing()) {
			return;
		}
		DialogUtil dialogUtil = new DialogUtil(activity);
		dialogUtil.setMessage("发现新版本 " + versionName + "，是否更新？");
		dialogUtil.setPositiveButton("更新");
		dialogUtil.setCancelButton("以后再说");
		dialogUtil.setDialogListener(new DialogListener() {

			@Override
			public void positive(Dialog dialog) {
				dialog.cancel();
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
			}

			@Override
			public void cancel(Dialog dialog) {
				dialog.cancel();
			}
		});
		dialogUtil.showDialog();
	}
}

/*
 * Checks for maintenance on a worker thread from ThreadProvider. When getNotice returns text, it
 * posts to the main looper and shows that text in a one-button dialog. Both the button and
 * cancelling only close the dialog. getNotice sends the college URL as JSON to the UFS GetState
 * endpoint. It yields the Notice only when the reply is OK, ErrorCode is "0" and Data.Maintaining
 * is true.
 */
package elearning;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import elearning.base.common.App;
import elearning.base.common.config.environment.AppBuildConfig;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;
import elearning.base.util.dialog.DialogListener;
import elearning.base.util.dialog.DialogUtil;
import elearning.base.util.thread.ThreadProvider;
import elearning.base.util.thread.WorkerTask;

import org.json.JSONObject;

/**
 * Asks the UFS service whether the user's school service is under maintenance and, if so, shows
 * its notice.
 */
public class MaintainService {

	public void connect(final Context context) {
		ThreadProvider.getInstance().scheduleTask(MaintainService.class.getSimpleName(), new WorkerTask() {
			@Override
			public void run() {
				// The network request runs here, off the UI thread.
				final String notice = getNotice();
				if (notice == null) {
					return;
				}
				// The dialog must be built on the main thread, so the work is handed to a Handler
				// on the main looper.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						DialogUtil util = new DialogUtil(context);
						util.setMessage(notice);
						util.setPositiveButton("确定");
						util.setDialogListener(new DialogListener() {
							@Override
							public void positive(Dialog dialog) {
								dialog.cancel();
							}

							@Override
							public void cancel(Dialog dialog) {
								dialog.cancel();
							}
						});
						util.showDialog();
					}
				});
			}
		});
	}

	/**
	 * The maintenance notice, or null when the service runs normally or cannot be asked.
	 */
	private String getNotice() {
		try {
			JSONObject params = new JSONObject();
			params.put("CollegeUrl", App.collegeUrl);
			ResponseInfo response = CSInteraction.getInstance().post(AppBuildConfig.URL_UFS + "/Maintain/GetState",
					new UFSParams(UFSParams.ParamType.JSON, params.toString()));
			if (response.isResponseOK()) {
				JSONObject json = new JSONObject(response.responseString);
				if ("0".equals(json.optString("ErrorCode"))) {
					JSONObject data = json.getJSONObject("Data");
					if (data.optBoolean("Maintaining")) {
						// optString gives an empty string when Notice is absent, so the dialog
						// still shows, with no text.
						return data.optString("Notice");
					}
				}
			}
		} catch (Exception e) {
			// Network and JSON failures end here and fall through to null, so no dialog appears.
			e.printStackTrace();
		}
		return null;
	}
}

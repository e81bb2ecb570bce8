package elearning.base.util.download.util;

import android.app.Dialog;
import android.content.Context;

import com.feifanuniv.elearningmain.R;

import elearning.base.util.ToastUtil;
import elearning.base.util.dialog.DialogListener;
import elearning.base.util.dialog.DialogUtil;

/**
 * Warnings about downloading over a mobile network.
 */
public class NetworkTips {

	/** Asks whether to download over the mobile network although downloads are set to Wi-Fi only. */
	public static void showMobileDialog(Context context, DialogListener dialogListener) {
		DialogUtil dialogUtil = new DialogUtil(context);
		dialogUtil.setMessage(context.getString(R.string.util_mobile_dialog_message));
		dialogUtil.setPositiveButton(context.getString(R.string.util_mobile_dialog_positive));
		dialogUtil.setCancelButton(context.getString(R.string.util_mobile_dialog_cancel));
		dialogUtil.setDialogListener(dialogListener);
		dialogUtil.showDialog();
	}

	/** Tells that the download uses mobile data. */
	public static void showMobileToast(Context context) {
		ToastUtil.toast(context, context.getString(R.string.util_mobile_toast));
	}
}

package elearning.base.util.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message dialog with a positive button and, when its text is set, a cancel button. The buttons
 * report to the DialogListener; the dialog closes on either button.
 */
public class DialogUtil {

	private Context context;
	private String message;
	private String positiveText;
	private String cancelText;
	private DialogListener dialogListener;

	public DialogUtil(Context context) {
		// A tab activity inside an ActivityGroup has no window token of its own, so the dialog
		// goes to the group's window.
		while (context instanceof Activity && ((Activity) context).getParent() != null) {
			context = ((Activity) context).getParent();
		}
		this.context = context;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPositiveButton(String text) {
		positiveText = text;
	}

	public void setCancelButton(String text) {
		cancelText = text;
	}

	public void setDialogListener(DialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		// A button whose text was never set is not shown.
		builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialogListener.positive((Dialog) dialog);
			}
		});
		builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialogListener.cancel((Dialog) dialog);
			}
		});
		builder.show();
	}
}

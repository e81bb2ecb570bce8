package elearning.base.util.dialog;

import android.app.Dialog;

/**
 * Button callbacks of a DialogUtil dialog.
 */
public interface DialogListener {

	void positive(Dialog dialog);

	void cancel(Dialog dialog);
}

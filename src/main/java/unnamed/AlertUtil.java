package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Short dialogs of the SDK screens.
 */
public class AlertUtil {

	/** Shows the message with one button that closes it. */
	public static void alert(Context context, String message) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message).setPositiveButton("确定", null).show();
	}
}

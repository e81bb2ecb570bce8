package elearning.base.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast with a plain message.
 */
public class ToastUtil {

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}

package unnamed;

import android.content.Context;

/**
 * Simple dialogs of the SDK screens.
 */
public class DialogUtil {

	/** Shows the message with a single button that closes it. */
	public static void alert(Context context, String message) {
		AlertUtil.alert(context, message);
	}
}

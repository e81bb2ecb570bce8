package unnamed;

import android.app.Activity;

import com.elnoren.core.ResourceUtil;

/**
 * Window transitions of the SDK screens.
 */
public class ActivityTransitions {

	/** Closes the activity, the previous screen scaling in while this one slides out to the right. */
	public static void finishWithAnimation(Activity activity) {
		activity.finish();
		activity.overridePendingTransition(ResourceUtil.getAnimId(activity, "scale_in_left"),
				ResourceUtil.getAnimId(activity, "slide_out_right"));
	}
}

package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Applies a brightness, given in percent, to an activity's window only; the system setting is not
 * touched.
 */
public class BrightnessPreviewUtils {

	public static void brightnessPreviewFromPercent(Activity activity, float percent) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// At 0 some devices switch the backlight off, so 1% is the darkest a window gets.
		lp.screenBrightness = Math.min(100f, Math.max(1f, percent)) / 100f;
		activity.getWindow().setAttributes(lp);
	}
}

package unnamed;

import android.content.Context;

/**
 * Screen sizes and dp conversion from the context's display metrics.
 */
public class DisplayUtil {

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidthInPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeightInPx(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}

/*
 * Visibility controller using window flags. setup extends the layout past the screen limits when
 * bit 1 is clear, and hide and show toggle the window fullscreen flag when FLAG_FULLSCREEN is set.
 * Each call updates visible and notifies the listener immediately.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class WindowFlagFullScreenHelper extends VisibilityController {

	private boolean visible = true;
	
	protected WindowFlagFullScreenHelper(Activity activity, View anchorView,
			int flags) {
		super(activity, anchorView, flags);
	}

	@Override
	public void setup() {
		// bit 1 of flags: keep the window inside the screen limits
		if ((flags & 1) == 0) {
			activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
							| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
							| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void hide() {
		// bit 2 of flags: toggle the window's fullscreen flag
		if ((flags & FLAG_FULLSCREEN) != 0) {
			activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// The listener is notified even when FLAG_FULLSCREEN is unset, in which case only the
		// reported state changes.
		listener.onVisibilityChange(false);
		visible = false;
	}

	@Override
	public void show() {
		if ((flags & FLAG_FULLSCREEN) != 0) {
			activity.getWindow().setFlags(
					0,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		listener.onVisibilityChange(true);
		visible = true;
	}
}

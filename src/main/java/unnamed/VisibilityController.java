/*
 * Abstract base for showing and hiding the system UI around an anchor view, with subclasses
 * supplying setup, hide, show and isVisible. getInstance picks SystemUiFullScreenHelper on API
 * level 11 and above and WindowFlagFullScreenHelper below, passing the flags through unchanged.
 * toggle flips the state by asking isVisible, and the listener never holds null, so subclasses can
 * notify it without checking.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public abstract class VisibilityController {
	/**
	 * Shared no-op listener used whenever no listener is registered or null is passed in.
	 */
	private static VisibilityListener DEFAULT_LISTENER = new VisibilityListener() {
		@Override
		public void onVisibilityChange(boolean visible) {
		}
	};

	public static final int FLAG_FULLSCREEN = 0x02;
	public static final int FLAG_HIDE_NAVIGATION = 0x02;
	/**
	 * 0x06 is 0x02 | 0x04, so it includes FLAG_FULLSCREEN (0x02); 0x04 has no named constant here.
	 */
	public static final int FLAG_HIDE_ALL = 0x06;

	public interface VisibilityListener {
		public void onVisibilityChange(boolean visible);
	}

	protected View anchorView;
	protected Activity activity;
	protected VisibilityListener listener = DEFAULT_LISTENER;
	protected int flags;

	protected VisibilityController(Activity activity, View anchorView, int flags) {
		this.activity = activity;
		this.anchorView = anchorView;
		this.flags = flags;
	}

	public static VisibilityController getInstance(Activity activity, View anchorView, int flags) {
		return Build.VERSION.SDK_INT >= 11 ?
				new SystemUiFullScreenHelper(activity, anchorView, flags) // Android 3.0
				: new WindowFlagFullScreenHelper(activity, anchorView, flags); // Android 2.x
	}

	public abstract void setup();

	public abstract void hide();

	public abstract void show();

	public abstract boolean isVisible();

	public void toggle() {
		if (isVisible()) {
			hide();
		} else {
			show();
		}
	}

	public void setOnVisibilityChangeListener(VisibilityListener listener) {
		this.listener = listener == null ? DEFAULT_LISTENER : listener;
	}
}

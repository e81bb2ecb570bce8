/*
 * Hides and shows system bars through a view's system UI visibility flags, building show and hide
 * flag sets from the FLAG_FULLSCREEN and FLAG_HIDE_ALL options. hide and show only request flags.
 * The listener installed by setup reacts to the system's change, updates visible, notifies the
 * listener and, below API 16, also toggles the action bar and the window fullscreen flag.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SystemUiFullScreenHelper extends WindowFlagFullScreenHelper {

	/**
	 * This is separate from the superclass's private field of the same name, and isVisible here
	 * reads only this one.
	 */
	private boolean visible = true;
	
	private View.OnSystemUiVisibilityChangeListener uiVisibilityListener = new View.OnSystemUiVisibilityChangeListener() {
		@Override
		public void onSystemUiVisibilityChange(int vis) {
			// toggleMask chooses which bit means hidden: low profile by default, or
			// hide-navigation when FLAG_HIDE_ALL is set.
			if ((toggleMask & vis) != 0) {
				if (Build.VERSION.SDK_INT < 16) {
					activity.getActionBar().hide();
					activity.getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				
				listener.onVisibilityChange(false);
				
				visible = false;
			} else {
				// Reapplies showFlags so the layout flags stay set once the hidden bits are
				// cleared.
				anchorView.setSystemUiVisibility(showFlags);
				if (Build.VERSION.SDK_INT < 16) {
					activity.getActionBar().show();
					activity.getWindow().setFlags(
							0,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				
				listener.onVisibilityChange(true);
				
				visible = true;
			}
		}
	};
	
	/**
	 * Field initializers run before the constructor body, so the constructor's |= adds to these
	 * starting values.
	 */
	private int showFlags = 0;
	
	private int hideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
	
	private int toggleMask = View.SYSTEM_UI_FLAG_LOW_PROFILE;
	
	protected SystemUiFullScreenHelper(Activity activity, View anchorView,
			int flags) {
		super(activity, anchorView, flags);
		
		if ((this.flags & FLAG_FULLSCREEN) != 0) {
			showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			hideFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		}
		
		if ((this.flags & FLAG_HIDE_ALL) != 0) {
			showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			hideFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			// The mask is replaced, not combined, so hidden state depends only on the navigation
			// bit.
			toggleMask = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}
	}
	
	@Override
	public void setup() {
		anchorView.setOnSystemUiVisibilityChangeListener(uiVisibilityListener);
	}

	@Override
	public void hide() {
		// visible does not change here; only the visibility callback updates it.
		anchorView.setSystemUiVisibility(hideFlags);
	}

	@Override
	public void show() {
		anchorView.setSystemUiVisibility(showFlags);
	}
	
	@Override
	public boolean isVisible() {
		return visible;
	}
}

package elearning.base.framework.ui.page;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.titlebar.TitleBarStyle;

/**
 * One screen shown inside a CustomActivity. Subclasses inflate their layout into it and set
 * titleBarStyle, which the activity shows in the main title bar while the page is current.
 */
public class Page extends FrameLayout {

	public CustomActivity customActivity;
	/** Shown in the title bar while this page is current; when null, a style with title is used. */
	public TitleBarStyle titleBarStyle;
	public String title;

	public Page(CustomActivity customActivity) {
		super(customActivity);
		this.customActivity = customActivity;
	}

	/**
	 * Called each time the page becomes current: when opened, when the page above it is closed and
	 * when its activity comes back to the front. The title bar is updated after this returns.
	 */
	public void receiveFocus() {
	}

	/**
	 * Called when the page stops being current. isEnter is true when the page stays in the stack
	 * (another page enters above it, or its activity goes to the back), false when it is closed.
	 */
	public void recycle(boolean isEnter) {
		// A keyboard opened for this page's edit fields does not outlive it.
		InputMethodManager imm = (InputMethodManager) customActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	/**
	 * The title bar's right button was pressed; returns true when the page handled it.
	 */
	public boolean onRightElementPressed() {
		return false;
	}

	/** The title bar's drop-down button was pressed. */
	public void onRightDropDown() {
	}

	/** The text of the title bar's edit field changed. */
	public void onEditChanged(CharSequence s) {
	}
}

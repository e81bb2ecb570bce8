package org.geometerplus.android.fbreader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root view of a reader popup's bar: show() makes it visible, hide() takes it out of the layout
 * (GONE, which the popups test to know whether they are open).
 */
public class NavigationWindow extends LinearLayout {
	public NavigationWindow(Context context) {
		super(context);
	}

	public NavigationWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}

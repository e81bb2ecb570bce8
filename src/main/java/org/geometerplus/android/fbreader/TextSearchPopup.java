/*
 * Shows a bar of three buttons along the bottom of the reader's root layout: previous hit, next
 * hit, and close. setPanelInfo must give the activity and root before show_ can build the bar,
 * which happens lazily on first show. Each button click runs the action named in its tag through
 * the application, and close also hides the popup.
 */
package org.geometerplus.android.fbreader;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * Bar shown over the page after a search hit was chosen: previous hit, next hit, and close, which
 * clears the hits.
 */
final class TextSearchPopup extends ZLApplication.PopupPanel implements View.OnClickListener {
	final static String ID = "TextSearchPopup";
	/**
	 * Set by setPanelInfo; myWindow is built by createPanel and reused until the activity changes.
	 */
	private volatile FBReader myActivity;
	private volatile RelativeLayout myRoot;
	private volatile NavigationWindow myWindow;

	TextSearchPopup(FBReaderApp fbreader) {
		super(fbreader);
	}

	public void setPanelInfo(FBReader activity, RelativeLayout root) {
		myActivity = activity;
		myRoot = root;
	}

	/**
	 * Asks the application to show this popup by its ID.
	 */
	public void runTextSearch() {
		Application.showPopup(ID);
	}

	private void createPanel(FBReader activity, RelativeLayout root) {
		// A window built for an earlier activity has that activity as its context, so a new
		// activity gets a fresh window.
		if (myWindow == null || activity != myWindow.getContext()) {
			myWindow = new NavigationWindow(activity);
			myWindow.setBackgroundColor(activity.getResources().getColor(R.color.reader_panel));
			addButton(activity, "上一个", "findPrevious");
			addButton(activity, "下一个", "findNext");
			addButton(activity, "关闭", "clearFindResults");
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			root.addView(myWindow, params);
		}
	}

	// Each button's tag is the action it runs.
	private void addButton(FBReader activity, String text, String actionId) {
		final TextView button = new TextView(activity);
		button.setText(text);
		button.setTag(actionId);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(activity.getResources().getColor(R.color.reader_panel_text));
		button.setPadding(0, 24, 0, 24);
		button.setOnClickListener(this);
		// Zero width with weight 1 splits the bar's width equally among the three buttons.
		myWindow.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	}

	public void onClick(View v) {
		Application.runAction((String) v.getTag());
		// Only close hides the bar, since the hits are gone; previous and next keep it open.
		if ("clearFindResults".equals(v.getTag())) {
			Application.hideActivePopup();
		}
	}

	public String getId() {
		return ID;
	}

	@Override
	protected void update() {
	}

	@Override
	protected void show_() {
		// Before setPanelInfo nothing can be built, so only a window that already exists is shown.
		if (myActivity != null) {
			createPanel(myActivity, myRoot);
		}
		if (myWindow != null) {
			myWindow.show();
		}
	}

	@Override
	protected void hide_() {
		if (myWindow != null) {
			myWindow.hide();
		}
	}
}

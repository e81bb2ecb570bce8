// Stand-in for the e-book reader engine (FBReader's ZLibrary core) that can't be had.
package org.geometerplus.zlibrary.core.application;

import java.util.HashMap;
import java.util.Map;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

/**
 * The reader application: one instance, its actions by id, its popups by id (at most one shown)
 * and the widget that shows the page.
 */
public abstract class ZLApplication {
	private static ZLApplication ourInstance;

	public static ZLApplication Instance() {
		return ourInstance;
	}

	private final Map<String, Runnable> myActions = new HashMap<String, Runnable>();
	private final Map<String, PopupPanel> myPopups = new HashMap<String, PopupPanel>();
	private volatile PopupPanel myActivePopup;
	private volatile ZLAndroidWidget myViewWidget;

	protected ZLApplication() {
		ourInstance = this;
	}

	/** Registers (or replaces) the action run by {@link #runAction(String)} for this id. */
	public final void addAction(String actionId, Runnable action) {
		myActions.put(actionId, action);
	}

	/** Runs the action registered for this id; an unknown id does nothing. */
	public final void runAction(String actionId) {
		final Runnable action = myActions.get(actionId);
		if (action != null) {
			action.run();
		}
	}

	public final void setViewWidget(ZLAndroidWidget widget) {
		myViewWidget = widget;
	}

	public final ZLAndroidWidget getViewWidget() {
		return myViewWidget;
	}

	/** Hides the popup shown now, then shows the one registered under this id. */
	public final void showPopup(String id) {
		hideActivePopup();
		myActivePopup = myPopups.get(id);
		if (myActivePopup != null) {
			myActivePopup.show_();
		}
	}

	public final void hideActivePopup() {
		final PopupPanel popup = myActivePopup;
		if (popup != null) {
			myActivePopup = null;
			popup.hide_();
		}
	}

	public final PopupPanel getActivePopup() {
		return myActivePopup;
	}

	public final PopupPanel getPopupById(String id) {
		return myPopups.get(id);
	}

	/** A panel over the page; it registers itself with the application under its id. */
	public static abstract class PopupPanel {
		protected final ZLApplication Application;

		protected PopupPanel(ZLApplication application) {
			application.myPopups.put(getId(), this);
			Application = application;
		}

		abstract public String getId();
		abstract protected void update();
		abstract protected void show_();
		abstract protected void hide_();
	}
}

package elearning.base.framework.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import elearning.base.MainActivity;
import elearning.base.framework.ui.page.Page;
import elearning.base.framework.ui.titlebar.TitleBarStyle;

import java.util.Stack;

/**
 * A tab screen inside MainActivity that shows a stack of Pages, the top one at a time. The current
 * page's title bar style goes to MainActivity's title bar, and title bar presses go to the page.
 */
public class CustomActivity extends ElearningActivity {

	/**
	 * Builds the page for a page id; set once by elearning.Initializer.
	 */
	public interface OnPageInitListener {
		Page getPage(int pageId, CustomActivity ctx);
	}

	private static OnPageInitListener onPageInitListener;

	public static void setOnPageInitListener(OnPageInitListener listener) {
		onPageInitListener = listener;
	}

	private FrameLayout pageContainer;
	private Stack<Page> pages = new Stack<Page>();
	/** True between onResume and onPause: only then does the current page have the focus. */
	private boolean resumed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageContainer = new FrameLayout(this);
		setContentView(pageContainer);
	}

	/**
	 * Opens the page that the OnPageInitListener builds for pageId. Returns it, or null when no
	 * page has that id (nothing is opened then).
	 */
	public Page openNewPage(int pageId) {
		Page page = onPageInitListener.getPage(pageId, this);
		if (page != null) {
			openNewPage(page);
		}
		return page;
	}

	/**
	 * Puts page on top of the stack and shows it. Opened before onResume (in onCreate), it gets
	 * the focus in onResume.
	 */
	public void openNewPage(Page page) {
		if (resumed && !pages.isEmpty()) {
			pages.peek().recycle(true);
		}
		pages.push(page);
		showCurrentPage();
	}

	/**
	 * Closes the current page and shows the one below it. Returns false, closing nothing, at the
	 * first page.
	 */
	public boolean back() {
		if (pages.size() <= 1) {
			return false;
		}
		pages.pop().recycle(false);
		showCurrentPage();
		return true;
	}

	public Page getCurrentPage() {
		return pages.isEmpty() ? null : pages.peek();
	}

	private void showCurrentPage() {
		Page page = pages.peek();
		pageContainer.removeAllViews();
		pageContainer.addView(page, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		if (resumed) {
			page.receiveFocus();
			updateTitleBar();
		}
	}

	/**
	 * Shows the current page's titleBarStyle in MainActivity's title bar; pages call it after
	 * changing their style. Does nothing while this tab is in the background. The back button
	 * shows only above the first page.
	 */
	public void updateTitleBar() {
		Page page = getCurrentPage();
		if (!resumed || page == null) {
			return;
		}
		if (page.titleBarStyle == null) {
			page.titleBarStyle = new TitleBarStyle(page.title);
		}
		page.titleBarStyle.showBack = pages.size() > 1;
		MainActivity.instance.changeTitleBarStyle(page.titleBarStyle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		Page page = getCurrentPage();
		if (page != null) {
			page.receiveFocus();
			updateTitleBar();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		Page page = getCurrentPage();
		if (page != null) {
			page.recycle(true);
		}
	}

	public void onLeftElementPressed() {
		back();
	}

	/**
	 * Returns true when the current page handled the press.
	 */
	public boolean onRightElementPressed() {
		Page page = getCurrentPage();
		return page != null && page.onRightElementPressed();
	}

	public void onRightDropDown() {
		Page page = getCurrentPage();
		if (page != null) {
			page.onRightDropDown();
		}
	}

	public void onEditChanged(CharSequence s) {
		Page page = getCurrentPage();
		if (page != null) {
			page.onEditChanged(s);
		}
	}

	/**
	 * MainActivity hands keys to its current child first. Back closes the current page and returns
	 * true; at the first page, and for other keys, it returns false so MainActivity handles them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK && back();
	}
}

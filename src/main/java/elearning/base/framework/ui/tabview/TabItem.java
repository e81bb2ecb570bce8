package elearning.base.framework.ui.tabview;

/**
 * One tab of the main screen: the MainActivity FLAG_* id it opens, its title and its icon.
 */
public class TabItem {

	public int id;
	public String title;
	/** Drawable resource shown above the title, 0 for none. */
	public int iconRes;
}

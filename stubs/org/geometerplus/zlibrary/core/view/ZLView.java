// Stand-in for the e-book reader engine (FBReader's ZLibrary core) that can't be had.
package org.geometerplus.zlibrary.core.view;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the page views. Keeps the page cache: per book title, per paragraph index a map whose
 * key -1 holds the number of the page where that paragraph starts.
 */
public abstract class ZLView {
	protected static final Map<String, Map<Integer, Map<Integer, Integer>>> ourPageCache =
		new HashMap<String, Map<Integer, Map<Integer, Integer>>>();
	/** Title of the book whose page numbers were computed last; {@link #get(int)} reads its cache. */
	protected static volatile String ourTitle;

	public static synchronized void clearCache(String title) {
		ourPageCache.remove(title);
	}

	/** Page map of a paragraph of the current book (empty if its pages are not computed). */
	public static synchronized Map<Integer, Integer> get(int paragraphIndex) {
		final Map<Integer, Map<Integer, Integer>> pages = ourPageCache.get(ourTitle);
		final Map<Integer, Integer> page = pages != null ? pages.get(paragraphIndex) : null;
		return page != null ? page : new HashMap<Integer, Integer>();
	}
}

// Stand-in for the e-book reader engine (FBReader's ZLibrary text view) that can't be had.
package org.geometerplus.zlibrary.text.view;

/** A highlighted stretch of the page (bookmarks are the only kind in this stand-in). */
public abstract class ZLTextHighlighting {
}

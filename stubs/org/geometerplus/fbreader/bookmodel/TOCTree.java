// Stand-in for the e-book reader engine (FBReader's book model) that can't be had.
package org.geometerplus.fbreader.bookmodel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The table of contents. The root has no text and no reference; iterating a tree gives the tree
 * itself and then all its entries in reading order.
 */
public class TOCTree implements Iterable<TOCTree> {
	public static class Reference {
		public final int ParagraphIndex;

		Reference(int paragraphIndex) {
			ParagraphIndex = paragraphIndex;
		}
	}

	private final String myText;
	private final Reference myReference;
	private final List<TOCTree> mySubtrees = new ArrayList<TOCTree>();

	public TOCTree() {
		myText = null;
		myReference = null;
	}

	/** An entry under parent titled text, pointing at the paragraph where its chapter starts. */
	public TOCTree(TOCTree parent, String text, int paragraphIndex) {
		myText = text;
		myReference = new Reference(paragraphIndex);
		parent.mySubtrees.add(this);
	}

	public String getText() {
		return myText;
	}

	public Reference getReference() {
		return myReference;
	}

	public Iterator<TOCTree> iterator() {
		final List<TOCTree> trees = new ArrayList<TOCTree>();
		addTo(trees);
		return trees.iterator();
	}

	private void addTo(List<TOCTree> trees) {
		trees.add(this);
		for (TOCTree subtree : mySubtrees) {
			subtree.addTo(trees);
		}
	}
}

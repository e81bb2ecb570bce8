// Stand-in for the e-book reader engine (FBReader's options) that can't be had.
package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.options.ZLStringOption;

/** Other reader options: the last text searched for. */
public class MiscOptions {
	public final ZLStringOption TextSearchPattern = new ZLStringOption("TextSearch", "Pattern", "");
}

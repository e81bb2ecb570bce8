// Stand-in for the e-book reader engine (FBReader's options) that can't be had.
package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.core.options.ZLStringOption;

/** Page look: the colour profile in use (day or night) and the text's font size in pixels. */
public class ViewOptions {
	public final ZLStringOption ColorProfileName = new ZLStringOption("Options", "ColorProfile", ColorProfile.DAY);
	public final ZLIntegerRangeOption FontSizeOption = new ZLIntegerRangeOption("Style", "Base:fontSize", 20, 60, 40);

	public ColorProfile getColorProfile() {
		return new ColorProfile(ColorProfileName.getValue());
	}
}

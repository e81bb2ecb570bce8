// Stand-in for the e-book reader engine (FBReader's options) that can't be had.
package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.options.ZLStringOption;

/** A named set of page colours: the day profile and the night profile, each with its wallpaper. */
public class ColorProfile {
	public static final String DAY = "defaultLight";
	public static final String NIGHT = "defaultDark";

	public final ZLStringOption WallpaperOption;

	ColorProfile(String name) {
		WallpaperOption = new ZLStringOption("Colors", name + ":Wallpaper",
			NIGHT.equals(name) ? "wallpapers/black.png" : "wallpapers/white.png");
	}
}

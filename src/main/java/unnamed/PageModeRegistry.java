/*
 * Builds, at class initialization, the list of page-turn modes: a page mode with read-info state 1
 * and a horizontal mode with state 0, each carrying text and icon resource ids looked up by name.
 * Shared selected-icon ids are kept in static fields. If the application context is null when the
 * class loads, nothing is built and the list stays null, with no later retry.
 */
package unnamed;

import android.content.Context;

import com.elnoren.core.DroidApplication;
import com.elnoren.core.ResourceUtil;
import com.elnoren.reader.PageModeItem;

import java.util.ArrayList;
import java.util.List;

public final class PageModeRegistry {
	private static List<PageModeItem> pageModes;
	private static int selIconId;
	private static int selNightIconId;

	static {
		// Runs once when the class is first initialized, so the result stays fixed afterwards.
		loadPageModes();
	}

	private static void loadPageModes() {
		Context context = DroidApplication.getContext();
		if (context != null) {
			pageModes = new ArrayList<PageModeItem>();
			PageModeItem page = new PageModeItem();
			page.setTextId(ResourceUtil.getResourceId(context, "string",
					"page_mode_txt_book"));
			page.setIconId(ResourceUtil.getResourceId(context, "drawable",
					"pm_page"));
			// Each mode's night icon uses the same drawable as its day icon.
			page.setNightIconId(ResourceUtil.getResourceId(context, "drawable",
					"pm_page"));
			page.setSelIconId(ResourceUtil.getResourceId(context, "drawable",
					"pm_sel"));
			page.setSelNightIconId(ResourceUtil.getResourceId(context,
					"drawable", "pm_sel_night"));
			page.setReadInfoState(1);
			pageModes.add(page);
			PageModeItem hor = new PageModeItem();
			hor.setTextId(ResourceUtil.getResourceId(context, "string",
					"page_mode_txt_hor"));
			hor.setIconId(ResourceUtil.getResourceId(context, "drawable",
					"pm_hor"));
			hor.setNightIconId(ResourceUtil.getResourceId(context, "drawable",
					"pm_hor"));
			hor.setSelIconId(ResourceUtil.getResourceId(context, "drawable",
					"pm_sel"));
			hor.setSelNightIconId(ResourceUtil.getResourceId(context,
					"drawable", "pm_sel_night"));
			hor.setReadInfoState(0);
			pageModes.add(hor);

			selIconId = ResourceUtil.getResourceId(context, "drawable",
					"pm_sel");
			selNightIconId = ResourceUtil.getResourceId(context, "drawable",
					"pm_sel_night");
		}
	}

	public static List<PageModeItem> getListPageMode() {
		return pageModes;
	}

	public static int getSelId() {
		return selIconId;
	}

	public static int getSelNightId() {
		return selNightIconId;
	}

	/**
	 * Returns the index of the first mode whose read-info state equals state, so state 0 gives 1
	 * and state 1 gives 0. Unknown states fall back to 0. If the list was never built, this throws
	 * NullPointerException.
	 */
	public static int getPosByState(int state) {
		for (int i = 0; i < pageModes.size(); i++) {
			PageModeItem pm = pageModes.get(i);
			if (state == pm.getReadInfoState()) {
				return i;
			}
		}
		return 0;
	}
}

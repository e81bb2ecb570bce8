package elearning.base.common.config.features;

import android.content.Context;
import android.util.Xml;

import elearning.base.common.config.features.model.ImgTextBtnInfo;
import elearning.base.framework.ui.tabview.TabItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Features of this app build: the main tabs and the course menu buttons, read from the config XML
 * that the getter opens. The getter must be set before the constructor runs.
 */
public class AppConfig {

	/** Opens the config XML. */
	public interface ConfigXmlInputStreamGetter {
		InputStream getInputStream(Context context);
	}

	private static ConfigXmlInputStreamGetter configXmlInputStreamGetter;

	private static List<TabItem> tabItems = new ArrayList<TabItem>();

	/** Buttons of the course menu (CoursePage). */
	public static ImgTextBtnInfo[] coursewares = new ImgTextBtnInfo[0];

	public AppConfig(Context context) {
		List<TabItem> tabs = new ArrayList<TabItem>();
		List<ImgTextBtnInfo> buttons = new ArrayList<ImgTextBtnInfo>();
		InputStream in = configXmlInputStreamGetter.getInputStream(context);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				// <tab> sits in <tabs>, <button> in <coursewares>.
				if ("tab".equals(parser.getName())) {
					TabItem tab = new TabItem();
					tab.id = Integer.parseInt(parser.getAttributeValue(null, "id"));
					tab.title = parser.getAttributeValue(null, "title");
					tab.iconRes = getDrawableId(context, parser.getAttributeValue(null, "icon"));
					tabs.add(tab);
				} else if ("button".equals(parser.getName())) {
					ImgTextBtnInfo button = new ImgTextBtnInfo();
					button.PageId = Integer.parseInt(parser.getAttributeValue(null, "pageId"));
					button.Type = parser.getAttributeValue(null, "type");
					button.Text = parser.getAttributeValue(null, "text");
					button.Img = getDrawableId(context, parser.getAttributeValue(null, "img"));
					buttons.add(button);
				}
			}
			in.close();
		} catch (Exception e) {
			throw new IllegalStateException("config XML cannot be read", e);
		}
		tabItems = tabs;
		coursewares = buttons.toArray(new ImgTextBtnInfo[buttons.size()]);
	}

	/** A drawable named in the XML, or 0 when no name is given. */
	private static int getDrawableId(Context context, String name) {
		if (name == null) {
			return 0;
		}
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static void setConfigXmlInputStreamGetter(ConfigXmlInputStreamGetter getter) {
		configXmlInputStreamGetter = getter;
	}

	public static List<TabItem> getTabItems() {
		return tabItems;
	}
}

package elearning.base.course.homework.base.manager.image;

import elearning.base.common.config.environment.AppBuildConfig;

/**
 * How a school's question HTML is shown: getHtml makes a page of it for a web view, and relative
 * image addresses in it are resolved against getHost.
 */
public class HtmlReloverAction {

	/** The HTML fragment as a whole UTF-8 page whose images fit the width. */
	public String getHtml(String html) {
		return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>"
				+ "<style>img{max-width:100%;}</style></head><body>" + html + "</body></html>";
	}

	/** Base address of the school's homework server; by default the app's own service. */
	public String getHost() {
		return AppBuildConfig.URL_UFS + "/";
	}
}

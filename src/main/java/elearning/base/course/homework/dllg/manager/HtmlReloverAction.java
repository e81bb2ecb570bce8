package elearning.base.course.homework.dllg.manager;

import elearning.base.course.homework.dllg.constant.UrlHelper;

/**
 * DLLG question pictures are on its exercise server.
 */
public class HtmlReloverAction extends elearning.base.course.homework.base.manager.image.HtmlReloverAction {

	@Override
	public String getHost() {
		return UrlHelper.getBaseUrl() + "/";
	}
}

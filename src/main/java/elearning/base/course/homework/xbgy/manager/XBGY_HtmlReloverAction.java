package elearning.base.course.homework.xbgy.manager;

import elearning.base.course.homework.base.manager.image.HtmlReloverAction;
import elearning.base.course.homework.xbgy.url.XBGYHomeworkUrlHelper;

/**
 * XBGY question pictures are on its study portal.
 */
public class XBGY_HtmlReloverAction extends HtmlReloverAction {

	@Override
	public String getHost() {
		return XBGYHomeworkUrlHelper.getBaseUrl() + "/";
	}
}

package elearning.base.course.homework.xncj.manager;

import elearning.base.course.homework.xncj.constant.UrlHelper;

/**
 * XNCJ question pictures are on its test server.
 */
public class HtmlReloverAction extends elearning.base.course.homework.base.manager.image.HtmlReloverAction {

    @Override
    public String getHost() {
        return UrlHelper.getBaseUrl() + "/";
    }
}

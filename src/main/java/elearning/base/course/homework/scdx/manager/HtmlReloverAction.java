package elearning.base.course.homework.scdx.manager;

import elearning.base.course.homework.scdx.constant.UrlHelper;

/**
 * SCDX question pictures are on its homework service.
 */
public class HtmlReloverAction extends elearning.base.course.homework.base.manager.image.HtmlReloverAction {

    @Override
    public String getHost() {
        return UrlHelper.getBaseUrl() + "/";
    }
}

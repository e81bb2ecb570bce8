package elearning.base.course.homework.xbgy.manager;

import elearning.base.course.homework.base.manager.image.HtmlReloverAction;

/**
 * The question HTML action of XBGY, with the base behaviour.
 */
public class XBGY_HtmlReloverAction extends HtmlReloverAction {
}

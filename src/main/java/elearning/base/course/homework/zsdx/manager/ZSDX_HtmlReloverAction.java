package elearning.base.course.homework.zsdx.manager;

import elearning.base.course.homework.base.manager.image.HtmlReloverAction;

/**
 * The question HTML action of ZSDX, with the base behaviour.
 */
public class ZSDX_HtmlReloverAction extends HtmlReloverAction {
}

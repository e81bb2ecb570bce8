package elearning.base.course.homework.whdx.manager;

import elearning.base.course.homework.base.manager.image.HtmlReloverAction;

/**
 * The question HTML action of WHDX, with the base behaviour.
 */
public class WHDX_HtmlReloverAction extends HtmlReloverAction {
}

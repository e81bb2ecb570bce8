package elearning.base.course.homework.xnjd.manager;

import elearning.base.course.homework.base.manager.image.HtmlReloverAction;

/**
 * The question HTML action of XNJD, with the base behaviour.
 */
public class XNJD_HtmlReloverAction extends HtmlReloverAction {
}

package elearning.base.course.homework.qsxt.manager;

import elearning.base.course.homework.base.manager.image.HtmlReloverAction;

/**
 * The question HTML action of QSXT, with the base behaviour.
 */
public class QSXT_HtmlReloverAction extends HtmlReloverAction {
}

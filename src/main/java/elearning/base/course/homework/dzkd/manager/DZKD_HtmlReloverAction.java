package elearning.base.course.homework.dzkd.manager;

import elearning.base.course.homework.base.manager.image.HtmlReloverAction;

/**
 * The question HTML action of DZKD, with the base behaviour.
 */
public class DZKD_HtmlReloverAction extends HtmlReloverAction {
}

package elearning.base.course.homework.zgdz.manager;

import elearning.base.course.homework.base.manager.image.HtmlReloverAction;

/**
 * The question HTML action of ZGDZ, with the base behaviour.
 */
public class ZGDZ_HtmlReloverAction extends HtmlReloverAction {
}

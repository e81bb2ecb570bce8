package elearning.base.course.homework.qsxt.manager;

import elearning.base.course.homework.base.manager.image.HtmlReloverAction;

/**
 * QSXT question pictures are on the UFS service, the base action's host.
 */
public class QSXT_HtmlReloverAction extends HtmlReloverAction {
}

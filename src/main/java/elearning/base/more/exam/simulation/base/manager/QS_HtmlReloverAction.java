package elearning.base.more.exam.simulation.base.manager;

import elearning.base.course.homework.base.manager.image.HtmlReloverAction;

/**
 * The question HTML action of simulated exams, with the base behaviour.
 */
public class QS_HtmlReloverAction extends HtmlReloverAction {
}

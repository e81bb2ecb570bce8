package elearning.base.course.homework.dllg.manager;

/**
 * The question HTML action of DLLG, with the base behaviour.
 */
public class HtmlReloverAction extends elearning.base.course.homework.base.manager.image.HtmlReloverAction {
}

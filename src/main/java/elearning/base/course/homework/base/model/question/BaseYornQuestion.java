package elearning.base.course.homework.base.model.question;

/**
 * A true-or-false question; studentAnswer is "对" or "错".
 */
public class BaseYornQuestion extends BaseQuestion {
}

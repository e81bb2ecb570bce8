package elearning.base.framework.logic;

/**
 * Marks a controller that does the work behind a screen and reports back through handlers.
 */
public interface ILogic {
}

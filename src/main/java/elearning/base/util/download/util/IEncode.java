package elearning.base.util.download.util;

/**
 * Turns a task's url into the address actually requested.
 */
public interface IEncode {

	String getUrl(String url);
}

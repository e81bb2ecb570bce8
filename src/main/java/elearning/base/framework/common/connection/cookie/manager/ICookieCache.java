package elearning.base.framework.common.connection.cookie.manager;

/**
 * Source of the session cookie that a request to the school's server must carry.
 */
public interface ICookieCache {

	/**
	 * The value of the Cookie header for the next request.
	 */
	String getNewCookie();
}

package elearning.base.framework.common.connection;

import android.content.Context;

/**
 * Base of the managers that fetch a server response and turn it into T.
 */
public abstract class AbstractManager<T> {

	protected Context context;

	public AbstractManager(Context context) {
		this.context = context;
	}

	/**
	 * Turns a response body into the result; null when the body cannot be read.
	 */
	protected abstract T parse(String responseString);
}

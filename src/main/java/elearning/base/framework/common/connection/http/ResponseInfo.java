package elearning.base.framework.common.connection.http;

/**
 * Outcome of one request: how it ended and the body the server sent.
 */
public class ResponseInfo {

	public enum State {
		/** HTTP 200 and the school's error judgement found no error. */
		OK,
		/** The server could not be reached or the connection broke. */
		NETWORK_ERROR,
		/** The server answered with a status other than 200. */
		SERVER_ERROR,
		/** HTTP 200, but the body reports an error (see ResponseError). */
		RESPONSE_ERROR
	}

	public State responseState;

	/** The body; null unless the server answered with 200. */
	public String responseString;

	ResponseInfo(State responseState, String responseString) {
		this.responseState = responseState;
		this.responseString = responseString;
	}

	public boolean isResponseOK() {
		return responseState == State.OK;
	}
}

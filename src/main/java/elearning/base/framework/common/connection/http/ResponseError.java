package elearning.base.framework.common.connection.http;

import elearning.base.common.App;

/**
 * Decides whether a body that came with HTTP 200 still reports an error; each school writes its
 * errors differently, so the app sets the judgement (see elearning.Initializer).
 */
public class ResponseError {

	public interface ErrorJudgement {
		boolean hasError(String response, App.SchoolType type);
	}

	private static ErrorJudgement errorJudgement;

	/** The server's message for the last error found. */
	private static String errorInfo;

	public static void setErrorJudgement(ErrorJudgement judgement) {
		errorJudgement = judgement;
	}

	public static void setErrorInfo(String info) {
		errorInfo = info;
	}

	public static void clearErrorInfo() {
		errorInfo = null;
	}

	/**
	 * Judged for the current school; with no judgement set nothing counts as an error.
	 */
	static boolean hasError(String response) {
		return errorJudgement != null && errorJudgement.hasError(response, App.schoolType);
	}
}

package elearning.base.framework.common.connection.http.url;

import elearning.base.common.config.environment.AppBuildConfig;

/**
 * Addresses on the UFS service, the school gateway the app signs in through.
 */
public class UFSUrlHelper {

	/**
	 * Sign-in: returns the student's record for a login id and password. Read at call time,
	 * because URL_UFS is set when AppBuildConfig is constructed.
	 */
	public static String getStudentInfoUrl() {
		return AppBuildConfig.URL_UFS + "/Student/GetStudentInfo";
	}
}

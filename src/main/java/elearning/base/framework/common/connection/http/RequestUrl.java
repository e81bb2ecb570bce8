package elearning.base.framework.common.connection.http;

import elearning.base.common.config.environment.AppBuildConfig;

/**
 * Addresses of the app maker's own services on the UFS host.
 */
public class RequestUrl {

	/**
	 * Device activation by code (see ActivateInfoManager). Read at call time, because URL_UFS is
	 * set when AppBuildConfig is constructed.
	 */
	public static String getDeviceActivateUrl() {
		return AppBuildConfig.URL_UFS + "/Device/Activate";
	}
}

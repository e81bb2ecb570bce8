// A stand-in for the maker's native security library, which can't be had; it computes nothing and returns null, so no certificate passes and no binding is made.
package com.elnoren.util;

/**
 * Stand-in for the native library's entry points that the reader calls: the certificate auth
 * code, the device binding of a registration code and the library info of a user.
 */
public class Security {

	public String MakeAuthCodeV2(String data) {
		return null;
	}

	public String BindingInfo(String regcode, int deviceId) {
		return null;
	}

	public String UlibInfo(String libInfo, String userName, String uniqueId) {
		return null;
	}
}

package com.elnoren.util;

/**
 * Network helpers for the book transfer screens.
 */
public class NetworkUtil {

	/**
	 * Writes an IPv4 address as Android's DhcpInfo/WifiInfo keep it (first byte in the lowest
	 * bits) in dotted form.
	 */
	public static String getIpAdress(int ip) {
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
				+ ((ip >>> 24) & 0xFF);
	}
}

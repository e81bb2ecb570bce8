package com.elnoren.booktransfer;

import java.net.InetAddress;

/**
 * A PC on the local network that answered the phone's search: the user name it sent and the
 * address it connected from.
 */
public class WifiDevice {

	private final String username;
	private final InetAddress ipAddress;

	public WifiDevice(String username, InetAddress ipAddress) {
		this.username = username;
		this.ipAddress = ipAddress;
	}

	public String getUsername() {
		return username;
	}

	public InetAddress getIpAddress() {
		return ipAddress;
	}
}

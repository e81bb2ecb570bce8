package elearning.base.framework.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import elearning.base.MainActivity;
import elearning.base.common.App;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Keeps the app-wide network state up to date from connectivity broadcasts and tells the main
 * screen when it changes.
 */
public class NetworkReceiver extends BroadcastReceiver {

	/** The device's IPv4 address on the current network; null when offline. */
	public static String IP;

	private static NetworkInfo networkInfo;

	/** False until the state was first read, and again after clear(). */
	private static boolean known = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		update(context);
		if (MainActivity.instance != null) {
			MainActivity.instance.onNetworkStatusChanged();
		}
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo info = getNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isMobile() {
		NetworkInfo info = getNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * Forgets the state when the app closes.
	 */
	public static void clear() {
		networkInfo = null;
		IP = null;
		known = false;
	}

	/**
	 * Before the first broadcast the state is read from the application context.
	 */
	private static NetworkInfo getNetworkInfo() {
		if (!known && App.getApplicationContext() != null) {
			update(App.getApplicationContext());
		}
		return networkInfo;
	}

	private static synchronized void update(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = manager.getActiveNetworkInfo();
		IP = networkInfo != null && networkInfo.isConnected() ? findIPv4Address() : null;
		known = true;
	}

	private static String findIPv4Address() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}
}

package elearning.base.framework.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

/**
 * Passes each connectivity broadcast on to one handler, which then reads the kind of network
 * through getNetworkState().
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	private Handler handler;

	/** 0 none, 1 Wi-Fi, 2 mobile, 3 another kind of network. */
	private int networkState = 0;

	public NetworkStateReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			networkState = 0;
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			networkState = 1;
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			networkState = 2;
		} else {
			networkState = 3;
		}
		handler.sendEmptyMessage(networkState);
	}

	public int getNetworkState() {
		return networkState;
	}
}

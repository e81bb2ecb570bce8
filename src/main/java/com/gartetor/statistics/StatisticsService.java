package com.gartetor.statistics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.gartetor.statistics.dao.StatisticInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the usage events that StatEvents records (action &lt;package&gt;.addStatistic, extra
 * "StatisticInfo") to the statistics server, each on its own thread. The answer is not read; an
 * event that cannot be sent is dropped.
 */
public class StatisticsService extends Service {

	private static final String TAG = "StatisticsService";

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final StatisticInfo info = intent == null ? null : (StatisticInfo) intent.getSerializableExtra("StatisticInfo");
		if (info == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new Thread("statistics") {
			@Override
			public void run() {
				try {
					send(info);
				} catch (IOException e) {
					Log.w(TAG, "event not sent: " + info.getUrl(), e);
				}
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}

	private static void send(StatisticInfo info) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
		try {
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(12000);
			if ("POST".equals(info.getMethod())) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(info.getParams().getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			// The answer is read to its end so that the connection can be reused, and not parsed.
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[1024];
			while (in.read(buffer) != -1) {
			}
			in.close();
		} finally {
			conn.disconnect();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

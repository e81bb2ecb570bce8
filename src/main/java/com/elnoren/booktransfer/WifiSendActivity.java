/*
 * Lets the user pick a receiver on the local Wi-Fi network and hands the chosen book to a
 * background sender. After a certificate check, onCreate fills in the title, sets up the handler
 * and calls checkWifiState, which runs startSearch now or after Wi-Fi is switched on. startSearch
 * starts two timer threads: one listens for TCP replies for 8 seconds while the other multicasts
 * this device's IPv4 address over UDP. Each reply is read on its own thread, posted to the UI
 * thread and added to wifiBeans. When listening stops, message 3 shows the list or a not-found
 * status, and tapping an entry starts a sender thread and closes the screen.
 */
package com.elnoren.booktransfer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import com.elnoren.core.ResourceUtil;
import com.elnoren.util.NetworkUtil;
import unnamed.Book;
import unnamed.CertificateManager;

public class WifiSendActivity extends Activity {

	private static final String TAG = "WifiSendActivity";
	private TextView sendTitle;
	private ProgressBar wifiProgressBar;
	private TextView statusText;
	private ListView wifiListView;
	/**
	 * Devices that replied to the current search. startSearch replaces it with a new Vector, and
	 * it is appended to only from runnables posted to the handler, so the adapter always reads it
	 * on the UI thread.
	 */
	private List<WifiDevice> wifiBeans;

	private WifiManager wifiManager;
	private Book book;
	/**
	 * Created in onCreate on the main thread. Timer and socket threads reach the views only
	 * through it: what 3 shows the results, and what 4 sets the searching status text.
	 */
	private Handler handler;
	private LinearLayout tipLayout;
	private Context context;
	private LinearLayout dismissArea;
	private LinearLayout sendPanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Everything below runs only when ssCertified(this, 0) is true. Otherwise a toast is shown
		// and the activity finishes with no views, handler or search set up.
		if (CertificateManager.ssCertified(this, 0)) {	
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			context = this;

			setContentView(ResourceUtil.getResourceId(this, "layout",
					"activity_wifi_send_file"));
			initViews();
			Intent intent = getIntent();
			// The launching intent must carry a serializable Book under the key "book".
			book = (Book) intent.getExtras().getSerializable("book");
			String booksend = sendTitle.getText().toString();
			// The layout's title text is used as a format pattern, and its placeholder is filled
			// with the book's title.
			sendTitle.setText(String.format(booksend, book.title));
			// This must exist before checkWifiState runs at the end, because startSearch sends
			// message 4 through it straight away.
			handler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 3:
						showWifiDevList2();
						break;
					case 4:
						statusText.setText(ResourceUtil.getResourceId(context,
								"string", "search_wifi"));
						break;
					default:
						break;
					}

				};
			};
			// Lifting a finger on the outer area outside the panel closes the screen, while
			// touches inside the panel are ignored. Returning true for every action, including
			// ACTION_DOWN, keeps the later ACTION_UP of the same gesture coming to this listener.
			dismissArea.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int id = v.getId();
					switch (event.getAction() & MotionEvent.ACTION_MASK) {

					// 控件大部分区域
					case MotionEvent.ACTION_UP:
						if (id == ResourceUtil.getResourceId(
								WifiSendActivity.this, "id", "ll_bs")) {
							float downX = event.getX();
							float downY = event.getY();
							// The event coordinates on ll_bs are compared with sendPanel's edges.
							// For example, with the panel spanning left 40 to right 680, a tap at
							// x 20 counts as outside and closes the screen.
							boolean notColseFileSendWidow = isInsideView(
									downX, downY, sendPanel);

							Log.d(TAG, "notColseFileSendWidow:"
									+ notColseFileSendWidow);
							// 是否关闭窗口
							if (!notColseFileSendWidow) {
								// The closing animation starts first, and finish runs 450 ms later
								// on the timer thread so recent_finish has time to play. The task
								// cancels its own timer so that thread ends.
								final Timer timer = new Timer();
								TimerTask task = new TimerTask() {
									public void run() {
										timer.cancel();
										finish();
									}
								};
								playCloseAnimation();
								timer.schedule(task, 450);
							}
						}
						break;
					default:
						break;
					}
					return true;
				}

				// The comparisons are strict, so a point exactly on an edge counts as outside.
				private boolean isInsideView(float x, float y, View view) {
					if (x > view.getLeft() && x < view.getRight()
							&& y > view.getTop() && y < view.getBottom()) {
						return true;
					} else {
						return false;
					}
				}

				private void playCloseAnimation() {
					Animation recentFinish = AnimationUtils.loadAnimation(
							WifiSendActivity.this, ResourceUtil.getResourceId(
									context, "anim", "recent_finish"));
					sendPanel.startAnimation(recentFinish);
				}

			});
			checkWifiState();
		}else{
			Toast.makeText(this, ResourceUtil.getStringId(this, "lib_core_certificate_unsanctioned"), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void initViews() {
		sendTitle = (TextView) this.findViewById(ResourceUtil.getResourceId(
				this, "id", "book_on_send"));
		wifiProgressBar = (ProgressBar) this.findViewById(ResourceUtil
				.getResourceId(this, "id", "wifi_pro"));
		statusText = (TextView) this.findViewById(ResourceUtil.getResourceId(
				this, "id", "wifi_status"));
		tipLayout = (LinearLayout) this.findViewById(ResourceUtil
				.getResourceId(this, "id", "wifi_tip"));
		wifiListView = (ListView) this.findViewById(ResourceUtil.getResourceId(
				this, "id", "wifi_list"));
		dismissArea = (LinearLayout) this.findViewById(ResourceUtil
				.getResourceId(this, "id", "ll_bs"));
		sendPanel = (LinearLayout) this.findViewById(ResourceUtil
				.getResourceId(this, "id", "ll_booksend"));
	}

	/**
	 * Reads wifiBeans live, so notifyDataSetChanged after an add shows the new device. Each row
	 * shows only the username. getItemId returns 0 for every row, so the click handler uses the
	 * position instead.
	 */
	class WifiDeviceAdapter extends BaseAdapter {
		public WifiDeviceAdapter() {
		}

		@Override
		public int getCount() {
			return wifiBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return wifiBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and file_send_item is inflated only when none is passed
			// in.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						ResourceUtil.getResourceId(parent.getContext(),
								"layout", "file_send_item"), null);
			}
			TextView tv = (TextView) (convertView
					.findViewById(ResourceUtil.getResourceId(
							WifiSendActivity.this, "id", "tv_item")));
			Log.d(TAG, "wifiDev:" + wifiBeans.get(position));
			tv.setText(wifiBeans.get(position).getUsername());
			return convertView;
		}

	}

	/**
	 * Both the listener and the broadcast are delayed by waitTime: 100 ms when Wi-Fi is already
	 * on, or 12000 ms after switching it on. They run on separate timer threads with the same
	 * delay, so neither waits for the other.
	 */
	private void startSearch(int waitTime) {
		// Each accepted connection posts its device to the UI thread, which alone changes this
		// list.
		wifiBeans = new Vector<WifiDevice>();
		handler.sendEmptyMessage(4);

		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				timer.cancel();
				listenForDevices();
			}
		}, waitTime);
		final Timer timer2 = new Timer();
		timer2.schedule(new TimerTask() {
			public void run() {
				timer2.cancel();
				sendNetBroadcast();
			}
		}, waitTime);
	}

	private void sendNetBroadcast() {
		Log.d(TAG, "sendNetBroadcast....");
		MulticastSocket multicastSocket = null;
		// The payload is this device's own IPv4 address from the DHCP info, converted to text by
		// NetworkUtil.getIpAdress.
		DhcpInfo di = wifiManager.getDhcpInfo();
		String ipAddress = NetworkUtil.getIpAdress(di.ipAddress);
		InetAddress multicastAddress = null;
		try {
			multicastAddress = InetAddress
					.getByName(System.getProperty("com.elnoren.booktransfer.discoveryAddress", "224.0.0.122"));
			multicastSocket = new MulticastSocket(
					20453);
			if (multicastAddress.isMulticastAddress()) multicastSocket.joinGroup(multicastAddress);
			DatagramPacket dp = new DatagramPacket(ipAddress.getBytes(),
					ipAddress.length(), multicastAddress,
					20453);
			multicastSocket.send(dp);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// multicastAddress is non-null here, because the socket is only created after the
			// lookup succeeds. The group is left and the socket closed whether or not the send
			// failed.
			if (multicastSocket != null) {
				try {
					if (multicastAddress.isMulticastAddress()) multicastSocket.leaveGroup(multicastAddress);
				} catch (IOException e) {
					e.printStackTrace();
				}
				multicastSocket.close();
			}
		}
	}

	private void listenForDevices() {
		try {
			// Listens on port 20389. After 8000 ms the timer closes the server socket, so the
			// blocked accept throws and the loop ends through the catch. Message 3 is sent only
			// after that close. If the bind fails, the timer is never scheduled and message 3
			// never arrives.
			final ServerSocket ss = new ServerSocket(
					20389);
			final Timer timer = new Timer();
			// 超时后关闭监听并显示已找到的设备
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					try {
						ss.close();
						handler.sendEmptyMessage(3);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}, 8000L);

			// Each connection gets its own thread, so a slow reply does not hold up further
			// accepts during the 8-second window.
			while (true) {
				final Socket socket = ss.accept();
				new Thread(new Runnable() {
					@Override
					public void run() {
						receiveWifiBean(socket);
					}
				}).start();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void receiveWifiBean(Socket socket) {
		DataInputStream is = null;
		try {
			is = new DataInputStream(socket.getInputStream());
			// A reply is one readUTF string (a 2-byte length, then modified UTF-8) used as the
			// username. The address comes from the socket's peer, not from the payload.
			final WifiDevice wifiBean = new WifiDevice(is.readUTF(),
					socket.getInetAddress());
			// Added on the UI thread, since the list may already show wifiBeans.
			handler.post(new Runnable() {
				public void run() {
					wifiBeans.add(wifiBean);
					if (wifiListView.getAdapter() != null) {
						((BaseAdapter) wifiListView.getAdapter()).notifyDataSetChanged();
					}
				}
			});

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the socket's input stream also closes the socket itself.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 显示接收文件的PC机用户名
	 */

	private void showWifiDevList2() {
		Log.d(TAG, "showWifiDevList()");
		// Runs on message 3 once listening has stopped. An empty list hides the spinner and shows
		// the not-found text. Otherwise the tips are hidden and the list is shown, and a tap on an
		// entry sends the book.
		if (wifiBeans == null || wifiBeans.isEmpty()) {
			wifiProgressBar.setVisibility(View.INVISIBLE);
			// 没有搜索到设备
			statusText.setText(ResourceUtil.getResourceId(context, "string",
					"wifi_dev_not_found"));
		} else {
			int wifiCount = wifiBeans.size();
			Log.d(TAG, "wifiCount:" + wifiCount);
			tipLayout.setVisibility(View.GONE);
			wifiListView.setVisibility(View.VISIBLE);
			WifiDeviceAdapter wua = new WifiDeviceAdapter();
			wifiListView.setAdapter(wua);
			wifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					sendBookTo(wifiBeans.get(position));
				}
			});
		}

	}

	private void sendBookTo(WifiDevice wifiBean) {
		Log.d(TAG, "userName:" + wifiBean.getUsername());
		// The book goes to the chosen device's peer address on port 20386. The sender gets the
		// application context, which outlives this activity, because the activity finishes as soon
		// as the thread starts.
		SocketAddress sa = new InetSocketAddress(wifiBean.getIpAddress(),
				20386);
		Context context = getApplicationContext();
		BookSendTask fs = new BookSender(sa, book,context);
		Thread t = new Thread(fs);
		t.start();
		finish();

	}

	/**
	 * Returns true in every branch. When Wi-Fi is off, a dialog that cannot be dismissed either
	 * switches Wi-Fi on and searches after 12000 ms, or closes the screen.
	 */
	private boolean checkWifiState() {
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			new AlertDialog.Builder(this)
					.setTitle(
							ResourceUtil.getResourceId(context, "string", "info"))
					.setCancelable(false)
					.setMessage(
							ResourceUtil.getResourceId(context, "string", "wifi_not_open"))
					.setPositiveButton(ResourceUtil.getResourceId(context, "string",
							"yes"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialoginterface,
								int i) {
							wifiManager.setWifiEnabled(true);
							// 如果没打开wifi，打开后，要稍等一会
							startSearch(12000);
						}
					})
					.setNegativeButton(
							ResourceUtil.getResourceId(context, "string", "cancel"),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									finish();
								}
							}).show();

		} else {
			// 搜索设备
			startSearch(100);
		}
		return true;
	}
}

/*
 * Lets the user pick a nearby Bluetooth device and hand a book to it. onCreate checks a
 * certificate and reads the Book from the launching intent. checkBluetoothState then either
 * reports a missing adapter, asks the system to enable Bluetooth (resuming in onActivityResult),
 * or goes straight to startDiscovery. A broadcast receiver collects found devices into devices,
 * and when discovery finishes it posts message 2 so showDeviceList runs on messageHandler. Tapping
 * a row builds a BluetoothSender around the same messageHandler, and message 3 runs that task on a
 * new thread and closes the window.
 */
package com.elnoren.booktransfer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.elnoren.core.ResourceUtil;

import unnamed.Book;
import unnamed.CertificateManager;

public class BluetoothSendActivity extends Activity {

	/**
	 * Matched in onActivityResult to tell the enable-Bluetooth result apart from any other result.
	 */
	private static final int requestEnableCode = 0; // 请求打开本地蓝牙的请求码
	private static final String logTag = "BluetoothSendActivity";
	private Context activityContext;
	private BluetoothAdapter bluetoothAdapter;
	private Book book;
	private TextView titleText;
	private ProgressBar progressBar;
	private TextView statusText;
	private LinearLayout tipLayout;
	private ListView deviceList;
	/**
	 * Filled by the discovery receiver with at most one entry per device address; it stays null
	 * until the first device is found, which showDeviceList treats like an empty list.
	 */
	private List<BluetoothDevice> devices;
	private BroadcastReceiver discoveryReceiver;
	private Handler messageHandler;
	/**
	 * Set only when a device row is tapped; message 3 starts it on a new thread, so that message
	 * has to come after a tap.
	 */
	private BookSendTask sendTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the certificate the activity finishes at once and none of the setup below runs,
		// so onDestroy later finds discoveryReceiver null.
		if (!CertificateManager.ssCertified(BluetoothSendActivity.this, 0)) {
			Toast.makeText(this, ResourceUtil.getStringId(this,"lib_core_certificate_unsanctioned"),
					Toast.LENGTH_SHORT).show();
			this.finish();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			activityContext = this;
			setContentView(ResourceUtil.getResourceId(this, "layout",
					"activity_bluetooth_send"));
			initViews();
			Intent intent = getIntent();
			// The launching intent must carry a serializable Book under the key book; with no
			// extras this line throws.
			book = (Book) intent.getExtras().getSerializable("book");

			// The title view's text from the layout is used as a format pattern, with the book
			// title as its argument.
			String booksend = titleText.getText().toString();
			titleText.setText(String.format(booksend, book.title));
			// 初始化消息处理器
			messageHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Codes 1 and 4 only report a failure and keep the window open, 2 comes from
					// the discovery receiver, 3 starts sendTask and closes, and 5 reports a
					// failure and closes.
					switch (msg.what) {
					case 1:
						progressBar.setVisibility(View.INVISIBLE);
						statusText
								.setText(ResourceUtil.getResourceId(activityContext,
												"string",
												"bluetooth_dev_not_found"));
						break;
					case 2:
						showDeviceList();
						break;
					case 3:
						new Thread(sendTask).start(); // 启动发送线程
						BluetoothSendActivity.this.finish();// 关闭当前窗体
						break;
					case 4:
						showConnectFailure();
						break;
					case 5:
						Toast toast = Toast.makeText(
								BluetoothSendActivity.this,
								ResourceUtil.getResourceId(activityContext, "string",
										"bluetooth_connect_fail"),
										Toast.LENGTH_LONG);
						toast.show();
						Log.d(logTag, "show Toast!");
						BluetoothSendActivity.this.finish();
						break;
					}
				}
			};
			// Closes the window when a finger lifts on the outer layout outside the send panel;
			// returning true consumes every touch on that layout.
			touchLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int id = v.getId();
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						// 如果触摸事件发生在发送窗体外部，则将其关闭
						if (id == ResourceUtil.getResourceId(
								BluetoothSendActivity.this, "id", "ll_bs")) {
							float downX = event.getX();
							float downY = event.getY();
							boolean notColseFileSendWidow = isInsideView(downX,
									downY, bookSendLayout);
							Log.d(logTag, "notColseFileSendWidow:"
									+ notColseFileSendWidow);
							if (!notColseFileSendWidow) {
								// The timer delays finish by 450 ms so the close animation can
								// play on the panel first; the task cancels its own timer so the
								// timer thread ends.
								final Timer timer = new Timer();
								TimerTask task = new TimerTask() {

									@Override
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
					}
					return true;
				}

				private boolean isInsideView(float x, float y, View view) {
					// Bounds are exclusive: with left 100 and right 500, an x of exactly 100
					// counts as outside and closes the window.
					return (x > view.getLeft() && x < view.getRight()
							&& y > view.getTop() && y < view.getBottom());
				}

				// 在发送窗体上播放关闭动画
				private void playCloseAnimation() {
					Animation recentFinish = AnimationUtils.loadAnimation(
							BluetoothSendActivity.this,
							ResourceUtil.getResourceId(activityContext, "anim",
									"recent_finish"));
					bookSendLayout.startAnimation(recentFinish);
				}
			});
			// 检查本地蓝牙适配器以及开关状态
			checkBluetoothState();
		}
	}

	private LinearLayout  touchLayout;
	private LinearLayout bookSendLayout;
	// 初始化界面控件
	private void initViews() {
		titleText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id",
				"book_on_send"));
		progressBar = (ProgressBar) findViewById(ResourceUtil.getResourceId(
				this, "id", "bluetooth_pro"));
		statusText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id",
				"bluetooth_status"));
		tipLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(this,
				"id", "bluetooth_tip"));
		deviceList = (ListView) findViewById(ResourceUtil.getResourceId(this,
				"id", "bluetooth_list"));
		touchLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(
				BluetoothSendActivity.this, "id", "ll_bs"));
		bookSendLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(
				BluetoothSendActivity.this, "id", "ll_booksend"));
	}

	// 检查本地蓝牙适配器以及开关状态
	private void checkBluetoothState() {
		// getDefaultAdapter returns null on hardware without Bluetooth; then only a status message
		// is shown and discovery never starts.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			progressBar.setVisibility(View.INVISIBLE);
			statusText.setText(ResourceUtil.getResourceId(activityContext,
					"string", "bluetooth_not_found"));
		} else if (!bluetoothAdapter.isEnabled()) {
			// 启动打开蓝牙的系统界面
			Intent enabler = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enabler, requestEnableCode);
		} else {
			// 开始启动设备搜索流程
			startDiscovery();
		}
	}

	// 当返回打开蓝牙的系统界面时触发此函数
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == requestEnableCode) {
			// The result code is ignored, so the adapter's actual state decides whether discovery
			// goes ahead.
			if (bluetoothAdapter.isEnabled()) {
				startDiscovery();
			} else {
				progressBar.setVisibility(View.INVISIBLE);
				statusText.setText(ResourceUtil.getResourceId(activityContext,
						"string", "bluetooth_open_fail"));
			}
		}
	}

	// 开始启动设备搜索流程
	private void startDiscovery() {
		statusText.setText(ResourceUtil.getResourceId(activityContext, "string", "search_bluetooth"));
		// Discovery is started only when it is not already running, but the receiver is registered
		// either way.
		if (!bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.startDiscovery();
		}
		IntentFilter itf = new IntentFilter();
		itf.addAction(BluetoothDevice.ACTION_FOUND);
		itf.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// 注册发现设备刷新界面广播接收器
		discoveryReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (BluetoothDevice.ACTION_FOUND.equals(action)) { // 当找到设备时将设备添加到devices当中
					BluetoothDevice device = intent
							.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					Log.v(logTag, "find device:" + device.getName()
							+ device.getAddress());
					if (devices == null)
						devices = new ArrayList<BluetoothDevice>();

					// Entries with the same address are collected first and removed after the
					// loop, because removing inside the for-each would throw
					// ConcurrentModificationException.
					List<BluetoothDevice> bdNeedRemoved = new ArrayList<BluetoothDevice>();

					for (BluetoothDevice bd : devices) {
						if (bd.getAddress().equals(device.getAddress()))
							bdNeedRemoved.add(bd);
					}

					devices.removeAll(bdNeedRemoved);

					// The fresh record is appended after older ones are dropped, so finding A, B,
					// then A again leaves the list as B, A.
					devices.add(device);
				} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
						.equals(action)) {
					Log.v(logTag, "find device over!");
					// The receiver removes itself here, so the list is shown once per discovery
					// and later ACTION_FOUND broadcasts are not collected.
					unregisterReceiver(this);
					messageHandler.sendEmptyMessage(2);
				}
			}
		};
		registerReceiver(discoveryReceiver, itf);
	}

	// 显示刚刚发现的设备列表
	private void showDeviceList() {
		Log.d(logTag, "showBtDevList()");
		if ((devices == null) || devices.isEmpty()) {
			progressBar.setVisibility(View.INVISIBLE);
			statusText.setText(ResourceUtil.getResourceId(activityContext,
					"string", "bluetooth_dev_not_found"));
		} else {
			tipLayout.setVisibility(View.GONE);
			deviceList.setVisibility(View.VISIBLE);
			DeviceAdapter bua = new DeviceAdapter();
			deviceList.setAdapter(bua);
			deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The click position indexes devices directly, which matches the rows because
					// the adapter reads the same list.
					connectDevice(devices.get(position));
				}

			});
		}
	}

	// 连接指定的设备
	private void connectDevice(BluetoothDevice device) {
		Log.d(logTag, "devName:" + device.getName());
		// Only builds the task; nothing is sent until message 3 arrives on messageHandler.
		sendTask = new BluetoothSender(device, book,
				BluetoothSendActivity.this, messageHandler);
	}

	// 提示连接失败
	private void showConnectFailure() {
		Toast.makeText(this, ResourceUtil.getResourceId(activityContext, "string",
				"bluetooth_connect_fail"), Toast.LENGTH_LONG)
				.show();
	}

	@Override
	protected void onDestroy() {
		// The receiver unregisters itself once discovery finishes, so unregistering again here can
		// throw IllegalArgumentException, which the empty catch absorbs.
		if (discoveryReceiver != null)
			try {
				unregisterReceiver(discoveryReceiver);
			} catch (Exception e) {
			}
		super.onDestroy();
	}

	/**
	 * Reads devices directly rather than a copy, so rows follow that list's contents and order.
	 */
	class DeviceAdapter extends BaseAdapter {

		public DeviceAdapter() {
		}

		@Override
		public int getCount() {
			return devices.size();
		}

		@Override
		public Object getItem(int position) {
			return devices.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; clicks are resolved by position, not by id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused, and only its text is reset.
			if (convertView == null)

				convertView = BluetoothSendActivity.this.getLayoutInflater()
						.inflate(
								ResourceUtil.getResourceId(parent.getContext(),
										"layout", "file_send_item"), null);
			TextView tv = (TextView) convertView
					.findViewById(ResourceUtil.getResourceId(BluetoothSendActivity.this,
							"id", "tv_item"));
			tv.setText(devices.get(position).getName());

			return convertView;
		}

	}
}

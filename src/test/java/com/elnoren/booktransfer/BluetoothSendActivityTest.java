/*
 * Drives the Bluetooth send screen under Robolectric's Bluetooth shadows. openBehindCheck lets the
 * licence check close the screen, then runs the later setup steps by reflection. It installs a
 * handler that maps message codes 2, 3 and 4 to the screen's own private methods. The test sends
 * device-found and discovery-finished broadcasts and checks that a device found twice gives one
 * row. It then taps that row and reads the file name, the length and the book bytes back from the
 * shadow socket's output.
 */
package com.elnoren.booktransfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import unnamed.Book;

/** The Bluetooth send screen, started behind its licence check, on Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothSendActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Turns true only when the handler gets code 3, after the send task's thread has started; the
	 * test polls it to know that sending has begun.
	 */
	private final AtomicBoolean sending = new AtomicBoolean();

	/**
	 * onCreate's licence check refuses and the screen closes; then this runs what onCreate runs
	 * after the check, with the same intent and a handler that does what its handler does.
	 */
	private BluetoothSendActivity openBehindCheck(Book book) {
		Intent intent = new Intent(app, BluetoothSendActivity.class).putExtra("book", book);
		final BluetoothSendActivity a = Robolectric.buildActivity(BluetoothSendActivity.class, intent).create().get();
		// Proves the check refused, so the steps below are the only run of the setup that follows
		// the check.
		assertTrue(a.isFinishing());
		a.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ReflectionHelpers.setField(a, "activityContext", a);
		a.setContentView(R.layout.activity_bluetooth_send);
		ReflectionHelpers.callInstanceMethod(a, "initViews");
		// The book comes back out of the intent's extras, so it goes through the same Serializable
		// extra as the one that was put in.
		ReflectionHelpers.setField(a, "book", intent.getExtras().getSerializable("book"));
		TextView title = (TextView) a.findViewById(R.id.book_on_send);
		title.setText(String.format(title.getText().toString(), book.title));
		// The replacement must be in place before checkBluetoothState runs, because the screen
		// posts its progress to this field.
		ReflectionHelpers.setField(a, "messageHandler", new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					ReflectionHelpers.callInstanceMethod(a, "showDeviceList");
					break;
				case 3:
					// The send task is read from the screen and started on its own thread; the
					// socket checked at the end of the test belongs to that task.
					new Thread((Runnable) ReflectionHelpers.getField(a, "sendTask")).start();
					sending.set(true);
					a.finish();
					break;
				case 4:
					ReflectionHelpers.callInstanceMethod(a, "showConnectFailure");
					break;
				}
			}
		});
		// Runs last, once every field the screen's steps read has been set.
		ReflectionHelpers.callInstanceMethod(a, "checkBluetoothState");
		return a;
	}

	private BluetoothDevice device(String address, String name) {
		// The name is set on the shadow, so it is what the list row shows for this address.
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(name);
		return device;
	}

	@Test
	public void listsDiscoveredDevicesAndATapRunsTheSender() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// 20 KB of random bytes from seed 15, so the content is the same on every run and can be
		// compared byte for byte with what the socket received.
		byte[] bookBytes = new byte[20 * 1024];
		new Random(15).nextBytes(bookBytes);
		File file = tmp.newFile("数据结构.pdz");
		Files.write(file.toPath(), bookBytes);
		Book book = new Book("12345678", "数据结构");
		book.bookPath = file.getPath();
		BluetoothSendActivity a = openBehindCheck(book);

		BluetoothDevice pc = device("00:11:22:33:44:55", "书房电脑");
		// The first device comes up twice, yet the list ends with 2 rows, so a repeated found
		// broadcast adds no row.
		for (BluetoothDevice found : new BluetoothDevice[] { pc, device("66:77:88:99:AA:BB", "李同学的手机"), pc }) {
			app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
		}
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		// Idling the main looper hands the queued broadcasts to the screen's receivers before the
		// list is checked.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) a.findViewById(R.id.bluetooth_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 holds the device that was found twice.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("书房电脑", ((TextView) row.findViewById(R.id.tv_item)).getText().toString());

		list.performItemClick(row, 1, 0);
		// Waits up to 5 seconds, idling the main looper every 20 ms, because the connection runs
		// on another thread and reaches the handler only through posted messages.
		long end = System.currentTimeMillis() + 5000;
		while (!sending.get() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(sending.get());
		BluetoothSocket socket = ReflectionHelpers.getField(ReflectionHelpers.getField(a, "sendTask"), "socket");
		DataInputStream in = new DataInputStream(shadowOf(socket).getOutputStreamSink());
		// The wire format the sender keeps: writeUTF of the file name, a long byte count, then
		// exactly that many bytes of the file.
		assertEquals("数据结构.pdz", in.readUTF());
		byte[] sent = new byte[(int) in.readLong()];
		in.readFully(sent);
		assertArrayEquals(bookBytes, sent);
	}
}

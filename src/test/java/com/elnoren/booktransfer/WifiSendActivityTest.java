package com.elnoren.booktransfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import pc.PcReceiver;
import unnamed.Book;

/**
 * The Wi-Fi send screen, started behind its licence check: the search datagram goes to this
 * machine (the address setting points at 127.0.0.1), where the PC receiver stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSendActivityTest {

	/**
	 * The property is set before each test and cleared after it, so the address does not carry
	 * over to other tests in the same JVM.
	 */
	private static final String ADDRESS_SETTING = "com.elnoren.booktransfer.discoveryAddress";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private Book book;
	private byte[] bookBytes;

	@Before
	public void pointTheSearchAtThisMachine() throws Exception {
		System.setProperty(ADDRESS_SETTING, "127.0.0.1");
		// 300 KB of random bytes from seed 15, the same on every run, compared byte for byte with
		// the file the receiver stores.
		bookBytes = new byte[300 * 1024];
		new Random(15).nextBytes(bookBytes);
		File file = tmp.newFile("数据结构.pdz");
		Files.write(file.toPath(), bookBytes);
		book = new Book("12345678", "数据结构");
		book.bookPath = file.getPath();
	}

	@After
	public void clearSetting() {
		System.clearProperty(ADDRESS_SETTING);
	}

	/**
	 * onCreate's licence check refuses and the screen closes; then this runs what onCreate runs
	 * after the check, with the same intent and a handler that does what its handler does.
	 */
	private WifiSendActivity openBehindCheck() {
		Intent intent = new Intent(app, WifiSendActivity.class).putExtra("book", book);
		final WifiSendActivity a = Robolectric.buildActivity(WifiSendActivity.class, intent).create().get();
		// Proves the check refused, so the setup below is the only run of the steps that follow
		// it.
		assertTrue(a.isFinishing());
		a.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ReflectionHelpers.setField(a, "context", a);
		a.setContentView(R.layout.activity_wifi_send_file);
		ReflectionHelpers.callInstanceMethod(a, "initViews");
		ReflectionHelpers.setField(a, "book", intent.getExtras().getSerializable("book"));
		TextView title = (TextView) a.findViewById(R.id.book_on_send);
		title.setText(String.format(title.getText().toString(), book.title));
		ReflectionHelpers.setField(a, "handler", new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Code 3 shows the list of PCs found; code 4 puts the searching text back into the
				// status line.
				if (msg.what == 3) {
					ReflectionHelpers.callInstanceMethod(a, "showWifiDevList2");
				} else if (msg.what == 4) {
					((TextView) a.findViewById(R.id.wifi_status)).setText(R.string.search_wifi);
				}
			}
		});
		WifiManager wifi = (WifiManager) a.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x0100007F; // 127.0.0.1, first byte lowest as Android keeps it
		shadowOf(wifi).setDhcpInfo(dhcp);
		// Runs last, once Wi-Fi is on and the DHCP address is set, since the search address is
		// worked out from them.
		ReflectionHelpers.callInstanceMethod(a, "checkWifiState");
		return a;
	}

	private static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
		// Checks every 50 ms until the condition holds or the time is up, idling the main looper
		// each round so that messages posted from network threads get handled. It fails with
		// "timed out" if the condition is still false at the end.
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	@Test
	public void listsThePcByUserNameAndATapSendsItTheBookWithProgress() throws Exception {
		File pcFolder = tmp.newFolder("pc");
		PcReceiver pc = PcReceiver.start("张老师的电脑", pcFolder);
		try {
			TransferProgressActivity progress = Robolectric.buildActivity(TransferProgressActivity.class).setup().get();
			// Counting the children added to and removed from the progress list shows that the
			// send added one row and removed it when it ended.
			final AtomicInteger added = new AtomicInteger();
			final AtomicInteger removed = new AtomicInteger();
			((ViewGroup) progress.findViewById(R.id.ll_progess)).setOnHierarchyChangeListener(
					new ViewGroup.OnHierarchyChangeListener() {
						public void onChildViewAdded(View parent, View child) {
							added.incrementAndGet();
						}

						public void onChildViewRemoved(View parent, View child) {
							removed.incrementAndGet();
						}
					});

			WifiSendActivity a = openBehindCheck();
			final ListView list = (ListView) a.findViewById(R.id.wifi_list);
			// The search may take seconds, so up to 15 seconds are allowed for the list to appear.
			waitFor(() -> list.getVisibility() == View.VISIBLE, 15000);
			assertEquals(1, list.getAdapter().getCount());
			View row = list.getAdapter().getView(0, null, list);
			assertEquals("张老师的电脑", ((TextView) row.findViewById(R.id.tv_item)).getText().toString());

			list.performItemClick(row, 0, 0);
			final File stored = new File(pcFolder, "数据结构.pdz");
			// The send has ended when the receiver has stored the file and the progress screen is
			// finishing, which follows the removal of its last row.
			waitFor(() -> stored.exists() && progress.isFinishing(), 10000);
			assertArrayEquals(bookBytes, Files.readAllBytes(stored.toPath()));
			assertEquals(1, added.get());
			assertEquals(1, removed.get());
			// The tap also started the progress screen.
			assertEquals(TransferProgressActivity.class.getName(),
					shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		} finally {
			// Stopped in finally, so a failed assertion does not leave the receiver running into
			// the next test.
			pc.stop();
		}
	}

	/** A reply still being read when the list is shown joins the list. */
	@Test
	public void aLateReplyIsAddedToTheShownList() throws Exception {
		PcReceiver pc = PcReceiver.start("张老师的电脑", tmp.newFolder("pc"));
		try {
			WifiSendActivity a = openBehindCheck();
			Socket late = null;
			// Retries every 50 ms until something accepts on port 20389 on this machine; this
			// second reply stays open with no name written until the list is shown.
			while (late == null) {
				try {
					late = new Socket("127.0.0.1", 20389);
				} catch (IOException e) {
					Thread.sleep(50);
				}
			}
			final ListView list = (ListView) a.findViewById(R.id.wifi_list);
			waitFor(() -> list.getVisibility() == View.VISIBLE, 15000);
			// The late reply's name goes out with writeUTF and the socket then closes; the list
			// must grow from 1 row to 2.
			new DataOutputStream(late.getOutputStream()).writeUTF("李老师的电脑");
			late.close();
			waitFor(() -> list.getAdapter().getCount() == 2, 5000);
			// A ListView makes child views only on layout, so this 480 by 800 pass is needed
			// before getChildCount can show the 2 rows.
			list.layout(0, 0, 480, 800);
			assertEquals(2, list.getChildCount());
		} finally {
			pc.stop();
		}
	}

	@Test
	public void saysNoneWasFoundWhenNoPcAnswers() throws Exception {
		// No receiver is started, so no reply can come.
		WifiSendActivity a = openBehindCheck();
		final TextView status = (TextView) a.findViewById(R.id.wifi_status);
		shadowOf(Looper.getMainLooper()).idle();
		// Just after setup the status shows the searching text; within 15 seconds it changes to
		// the not-found text, and the list stays GONE.
		assertEquals(app.getString(R.string.search_wifi), status.getText().toString());
		waitFor(() -> app.getString(R.string.wifi_dev_not_found).equals(status.getText().toString()), 15000);
		assertEquals(View.GONE, a.findViewById(R.id.wifi_list).getVisibility());
	}
}

/*
 * Opens the transfer progress screen, sends it one progress broadcast and checks the row it adds.
 * Pressing that row's cancel button must send a control broadcast carrying the book's id.
 */
package com.elnoren.booktransfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The transfer progress screen. */
@RunWith(RobolectricTestRunner.class)
public class TransferProgressActivityTest {

	@Test
	public void cancelOnAnItemBroadcastsTheCancel() {
		Application app = RuntimeEnvironment.getApplication();
		TransferProgressActivity screen = Robolectric.buildActivity(TransferProgressActivity.class).setup().get();
		// Op 13 with 512 of 1024 bytes adds one row; 512 / 1024 shows as 50%.
		app.sendBroadcast(new Intent("com.elnoren.showtransferprogress").putExtra("op", 13)
				.putExtra("pInfo", new ProgressInfo("12345678", "数据结构", 512, 1024)));
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup items = (ViewGroup) screen.findViewById(R.id.ll_progess);
		assertEquals(1, items.getChildCount());
		assertEquals("50%", ((TextView) items.getChildAt(0).findViewById(R.id.tv_progress_percent)).getText().toString());

		items.getChildAt(0).findViewById(R.id.btn_progress_cancel).performClick();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The cancel is taken as the last broadcast recorded, so earlier broadcasts are passed
		// over; it must carry op 11 and the same id under "ssid".
		Intent cancel = sent.get(sent.size() - 1);
		assertEquals("com.elnoren.sendcontrol", cancel.getAction());
		assertEquals(11, cancel.getIntExtra("op", -1));
		assertEquals("12345678", cancel.getStringExtra("ssid"));
	}
}

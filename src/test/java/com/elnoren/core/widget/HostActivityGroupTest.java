/*
 * Checks that HostActivityGroup shows each activity given to showNext through its GL view
 * switcher. The first page appears at once with the GL view GONE. The next page is attached to the
 * switcher while the GL view is visible. After two seconds of main looper time the first page is
 * detached, the GL view is GONE again and the second page is the current activity. Page shows its
 * intent's text, so each page can be told apart.
 */
package com.elnoren.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The activity group that shows its activities through the GL view switcher. */
@RunWith(RobolectricTestRunner.class)
public class HostActivityGroupTest {

	/**
	 * Public and static so that the framework can create it from an intent; it shows its "text"
	 * extra in a TextView.
	 */
	public static class Page extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			TextView text = new TextView(this);
			text.setText(getIntent().getStringExtra("text"));
			setContentView(text);
		}
	}

	private static Intent page(Activity host, String text) {
		return new Intent(host, Page.class).putExtra("text", text);
	}

	@Test
	public void showsOneActivityThenTheNextThroughTheCubeTurn() {
		HostActivityGroup host = Robolectric.buildActivity(HostActivityGroup.class).setup().get();
		// Registers Page with the shadow package manager, so intents for it resolve when the local
		// activity manager starts them.
		shadowOf(host.getPackageManager()).addActivityIfNotPresent(new ComponentName(host, Page.class));
		// The switcher's id is looked up by name at runtime, and the GL surface is taken to be its
		// last child.
		GLViewSwitcher switcher = host.findViewById(host.getResources().getIdentifier("glView", "id", host.getPackageName()));
		GLSurfaceView gl = (GLSurfaceView) switcher.getChildAt(switcher.getChildCount() - 1);

		// The first activity is shown at once.
		assertTrue(host.showNext("first", page(host, "第一页")));
		// Idling runs what showNext posted, so the first page's window is attached before isShown
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		View first = host.getLocalActivityManager().getActivity("first").getWindow().getDecorView();
		assertTrue(first.isShown());
		assertEquals(View.GONE, gl.getVisibility());

		// The next one turns in on the GL cube, which draws nothing here; the switch still ends.
		assertTrue(host.showNext("second", page(host, "第二页")));
		assertEquals(View.VISIBLE, gl.getVisibility());
		View second = host.getLocalActivityManager().getActivity("second").getWindow().getDecorView();
		assertSame(switcher, second.getParent());
		// Moves the main looper clock on by 2 seconds, so the turn ends even though the GL view
		// draws nothing here.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertTrue(second.isShown());
		assertNull(first.getParent());
		assertEquals(View.GONE, gl.getVisibility());
		assertSame(host.getLocalActivityManager().getActivity("second"), host.getLocalActivityManager().getCurrentActivity());
	}
}

/*
 * Checks the SDK's base screen: it joins the application's activity list on setup and leaves it on
 * destroy. It also applies the brightness saved in AppPrefs to its window, and it finds views and
 * inflates layouts through its helpers.
 */
package com.elnoren.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppPrefs;

/** The SDK's base screen on RoboGuice. */
@RunWith(RobolectricTestRunner.class)
public class DefaultActivityTest {

	@Test
	public void baseScreenJoinsThePoolTakesTheSavedBrightnessAndFindsItsViews() {
		DroidApplication app = (DroidApplication) RuntimeEnvironment.getApplication();
		// A saved value of 40 shows up as 0.4 on the window, one hundredth of the stored number.
		AppPrefs.saveScreenBrightness(app, 40f);
		ActivityController<DefaultActivity> controller = Robolectric.buildActivity(DefaultActivity.class).setup();
		DefaultActivity activity = controller.get();
		assertTrue(app.getAllActivity().contains(activity));
		assertEquals(0.4f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

		TextView text = new TextView(activity);
		text.setId(0x7f7f0001);
		// The view is set as content, so view() is checked against the content view by its id.
		activity.setContentView(text);
		assertSame(text, activity.view(0x7f7f0001));
		// The inflater is injected.
		assertNotNull(activity.create(android.R.layout.simple_list_item_1));

		// Destroying the controller must remove the screen from the list.
		controller.destroy();
		assertFalse(app.getAllActivity().contains(activity));
	}
}

/*
 * Checks that while the licence server refuses keys, the four gated screens each finish during
 * setup and show the same refusal toast, after first confirming that certification failed.
 */
package com.gartetor.scholarship.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;
import unnamed.CertificateManager;

/** From the app's own start the licence check stays closed, so every gated screen closes at once. */
@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest {

	private static StubServer stub;

	@BeforeClass
	public static void startStub() throws Exception {
		stub = BehindCheck.startStub();
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	private static void closesWithTheUnsanctionedMessage(Class<? extends Activity> screen, Intent intent) {
		// Resetting the toast record first keeps a toast left by an earlier screen from passing
		// this screen's check.
		ShadowToast.reset();
		// setup runs the activity through create, start and resume, so a check in any of those
		// steps has already closed it.
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		// The screen's simple name is the failure message, so a failure names which of the four
		// screens stayed open.
		assertTrue(screen.getSimpleName(), activity.isFinishing());
		assertEquals("未获得授权，无法使用此功能", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gatedScreensCloseWithTheUnsanctionedMessage() {
		Application app = RuntimeEnvironment.getApplication();
		// The licence server refuses the key, so nothing is certified.
		assertFalse(CertificateManager.ssCertificate(app, "any-key", 1));
		// Certification under flag 1 stays false after the refused key, and every screen below
		// starts from that state.
		assertFalse(CertificateManager.ssCertified(app, 1));

		Bundle args = new Bundle();
		args.putString("dxId", "000018011420");
		args.putString("d", "5b2e9c07");
		closesWithTheUnsanctionedMessage(BookDetailsActivity.class, new Intent(app, BookDetailsActivity.class).putExtra("args", args));
		closesWithTheUnsanctionedMessage(DocumentTransferActivity.class,
				new Intent(app, DocumentTransferActivity.class).putExtra("ssId", "000018011420").putExtra("d", "5b2e9c07"));
		closesWithTheUnsanctionedMessage(ResourceActivity.class, new Intent(app, ResourceActivity.class));
		closesWithTheUnsanctionedMessage(ResourceListActivity.class,
				new Intent(app, ResourceListActivity.class).putExtra("resourceType", "book").putExtra("keyword", "数据"));
	}
}

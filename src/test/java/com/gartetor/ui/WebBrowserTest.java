/*
 * Tests the in-app web browser: the intent's url and title reach the view and the title bar, a
 * link tap loads in place, and back walks the web history before it closes the screen. It also
 * checks that a right fling closes the screen and calls the swipe listener's onFling directly with
 * a downward pair of events. A stub server started once for the class serves the pages, which are
 * read here directly with fetch.
 */
package com.gartetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stub.StubServer;
import unnamed.SwipeGestureListener;

/**
 * The web browser on a book's trial pages from the stub. Robolectric's WebView does not fetch or
 * keep history itself, so the test plays the engine: it records each page the view was told to
 * load in the view's history.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserTest {

	private static final String PAGE1 = "http://bookservice.example/firstpage/11223344/1.html";
	/**
	 * PAGE2 is what the link "2.html" in PAGE1 resolves to, since both pages sit in the same
	 * folder.
	 */
	private static final String PAGE2 = "http://bookservice.example/firstpage/11223344/2.html";
	private static StubServer stub;

	@BeforeClass
	public static void startStub() throws Exception {
		stub = StubServer.start();
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	/**
	 * Reads the whole response body as UTF-8. HttpURLConnection throws on an error status, so a
	 * missing page fails the test here.
	 */
	private static String fetch(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void loadsThePageFollowsALinkAndGoesBack() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBrowser.class)
				.putExtra("url", PAGE1).putExtra("title", "数据结构 试读");
		WebBrowser browser = Robolectric.buildActivity(WebBrowser.class, intent).setup().get();
		WebView webView = (WebView) browser.findViewById(R.id.webView);
		ShadowWebView engine = shadowOf(webView);
		assertEquals("数据结构 试读", ((TextView) browser.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals(PAGE1, engine.getLastLoadedUrl());
		assertTrue(fetch(engine.getLastLoadedUrl()).contains("<a href=\"2.html\">下一页</a>"));
		// Each page is pushed to the shadow's history after it loads, giving goBack a previous
		// entry as a real engine would.
		engine.pushEntryToHistory(PAGE1);

		// A tap on the page's link stays in the browser.
		assertTrue(engine.getWebViewClient().shouldOverrideUrlLoading(webView, PAGE2));
		assertEquals(PAGE2, engine.getLastLoadedUrl());
		assertTrue(fetch(PAGE2).contains("试读 第2页"));
		engine.pushEntryToHistory(PAGE2);

		// With two history entries, the first back calls goBack once, lands on PAGE1 and leaves
		// the screen open. The second back, with no page behind, finishes the screen.
		browser.onBackPressed();
		assertEquals(1, engine.getGoBackInvocations());
		assertEquals(PAGE1, webView.getOriginalUrl());
		assertFalse(browser.isFinishing());

		browser.onBackPressed();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void aRightFlingClosesTheScreen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBrowser.class).putExtra("url", PAGE1);
		WebBrowser browser = Robolectric.buildActivity(WebBrowser.class, intent).setup().get();
		long t = SystemClock.uptimeMillis();
		// The gesture moves 200 px right and 10 px down over 40 ms, from (100, 400) to (300, 410),
		// a mostly horizontal rightward fling.
		browser.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		browser.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 405, 0));
		browser.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 410, 0));
		assertTrue(browser.isFinishing());
	}

	@Test
	public void aStraightDownFlingReachesTheDownHook() {
		SwipeGestureListener listener = new SwipeGestureListener(RuntimeEnvironment.getApplication()) {
			// Returning true from the down hook lets the assertion tell that onFling reached it.
			public boolean onFling2Down() {
				return true;
			}
		};
		long t = SystemClock.uptimeMillis();
		// From (200, 100) to (205, 400) the motion is 300 px down and 5 px across, with velocities
		// of 20 across and 3000 down.
		assertTrue(listener.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0),
				MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 205, 400, 0), 20, 3000));
	}
}

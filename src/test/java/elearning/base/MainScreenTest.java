/*
 * Runs the real launcher against a local StubServer, then opens MainActivity with the intent the
 * launcher started. From there it checks tab switching, title-bar back, push message routing,
 * back-key and dialog exit, logout, and stopping a download when the network turns to mobile. The
 * stub starts once per class. Each test clears the App user state and logs in again through the
 * stub before building the screens.
 */
package elearning.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.common.App;
import elearning.base.common.config.environment.AppBuildConfig;
import elearning.base.course.MyCourseActivity;
import elearning.base.eduwork.MyWorkActivity;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.launching.LaunchingActivity;
import elearning.base.login.LoginActivity;
import elearning.base.login.manager.StudentInfoManager;
import elearning.base.more.MoreActivity;
import elearning.base.more.push.NotificationActivity;
import elearning.base.util.download.DownloadIndicator;
import elearning.base.util.download.DownloadUtil;
import elearning.base.util.download.util.IEncode;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The main screen, reached from the launcher with a saved user of a school without activation. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Shared by all tests of the class, started in startStub and stopped in stopStub.
	 */
	private static StubServer stub;
	private MainActivity main;

	@BeforeClass
	public static void startStub() throws Exception {
		stub = StubServer.start();
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	@Before
	public void openMainScreen() {
		// Clears any user and manager an earlier test left in the static App fields, then selects
		// the college whose configuration the screens load.
		App.clearUser();
		App.setUserManager(null);
		App.setCollegeUrl("edu.zalteno.zsdx");
		// Constructed only for its effect on start-up; the object itself is discarded.
		new AppBuildConfig(RuntimeEnvironment.getApplication());
		// Logs in against the stub, so the launcher finds a saved user and moves on to the main
		// screen.
		new StudentInfoManager(RuntimeEnvironment.getApplication()).getFromNetwork("zsdx001", "123456");
		LaunchingActivity launcher = Robolectric.buildActivity(LaunchingActivity.class).setup().get();
		// Advances the main looper clock by 2 s so the launcher's delayed step runs and starts its
		// next activity.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		// MainActivity is built from the launcher's own intent, so it receives whatever extras the
		// launcher put there.
		main = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
	}

	/**
	 * Tab indices follow the configured order checked in the first test: courses, work,
	 * notifications, more.
	 */
	private void pressTab(int index) {
		((ViewGroup) main.findViewById(R.id.tabItemContainer)).getChildAt(index).performClick();
	}

	@Test
	public void tabsFromConfigOpenTheirActivitiesInTheContainer() {
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tabItemContainer);
		assertEquals(4, tabs.getChildCount());
		assertTrue(main.getCurrentActivity() instanceof MyCourseActivity);
		Class<?>[] expected = { MyCourseActivity.class, MyWorkActivity.class, NotificationActivity.class, MoreActivity.class };
		for (int i = 0; i < expected.length; i++) {
			pressTab(i);
			assertEquals(expected[i], main.getCurrentActivity().getClass());
			// After each switch the container holds only the selected tab's view.
			assertEquals(1, main.container.getChildCount());
		}
	}

	@Test
	public void titleBarBackReachesTheCurrentTab() {
		pressTab(2);
		CustomActivity notifications = (CustomActivity) main.getCurrentActivity();
		// Opens page 802 inside the notification tab; its title replaces the tab's title.
		notifications.openNewPage(802);
		assertEquals("关于", ((TextView) main.findViewById(R.id.titlebar_title)).getText().toString());
		// The title-bar back button leaves the inner page and restores the tab's own title.
		main.findViewById(R.id.titlebar_left).performClick();
		assertEquals("通知", ((TextView) main.findViewById(R.id.titlebar_title)).getText().toString());
	}

	@Test
	public void pushMessageShowsOnNotificationTabAlsoWhenOpenedLater() {
		Intent push = new Intent("elearning.PUSH_MESSAGE_DETAIL_RECEIVER");
		push.putExtra("id", 7).putExtra("title", "考试通知").putExtra("content", "期末考试安排已发布");
		main.onNewIntent(push);
		// Gives the pushed message 1 s of looper time to switch to the notification tab and fill
		// it in.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertTrue(main.getCurrentActivity() instanceof NotificationActivity);
		assertEquals("期末考试安排已发布", ((TextView) main.getCurrentActivity().findViewById(R.id.notification_content)).getText().toString());

		// Destroys the notification tab's activity, keyed by FLAG_NOTIFICATION as a string, so
		// that pressing the tab again creates a new one. The message must still show there.
		main.getLocalActivityManager().destroyActivity(MainActivity.FLAG_NOTIFICATION + "", true);
		pressTab(0);
		pressTab(2);
		assertEquals("考试通知", ((TextView) main.getCurrentActivity().findViewById(R.id.notification_title)).getText().toString());
	}

	@Test
	public void aPushThatOpenedTheScreenIsShownOnlyOnce() {
		Intent push = new Intent("elearning.PUSH_MESSAGE_DETAIL_RECEIVER").putExtra("title", "考试通知");
		ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class, push).setup();
		main = opened.get();
		assertTrue(main.getCurrentActivity() instanceof NotificationActivity);
		pressTab(0);
		// If the opening push were handled again on resume, the screen would jump back to
		// notifications. Instead it stays on courses.
		opened.pause().resume();
		assertTrue(main.getCurrentActivity() instanceof MyCourseActivity);
	}

	@Test
	public void backTwiceExitsAndCloseDialogFinishes() {
		// The first back press only shows a toast; the second one finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());

		// The first screen has finished, so a new one is opened for the dialog case.
		openMainScreen();
		main.showCloseDialog();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the looper run the work posted by the dialog button before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void logoutClearsTheUserAndOpensLogin() {
		pressTab(3);
		main.getCurrentActivity().findViewById(R.id.about_logout).performClick();
		assertNull(App.user);
		// Logout also clears the locally stored student, not just App.user.
		assertNull(new StudentInfoManager(RuntimeEnvironment.getApplication()).getFromLocal());
		assertEquals(LoginActivity.class.getName(), shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void losingWifiStopsRunningDownloadWhenDownloadsAreWifiOnly() throws Exception {
		// The indicator's download busy-waits until its flag is cleared, so it stays registered
		// until something stops it.
		DownloadIndicator running = new DownloadIndicator(null) {
			@Override
			public void download(IEncode iEncode) {
				while (flag) {
					Thread.yield();
				}
			}
		};
		DownloadUtil.download(running, null);
		assertTrue(DownloadUtil.hasDownloadIndicator());

		ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes a connected mobile network the active one, then announces the change with a
		// broadcast.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// The connectivity receiver cleared the running download's flag.
		assertFalse(running.flag);
		// Polls up to 100 × 20 ms for the download thread to end and unregister its indicator.
		for (int i = 0; i < 100 && DownloadUtil.hasDownloadIndicator(); i++) {
			Thread.sleep(20);
		}
		assertFalse(DownloadUtil.hasDownloadIndicator());
	}
}

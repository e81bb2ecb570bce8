/*
 * Exercises the login screen reached through the launcher: a WHDX sign-in, school selection, a
 * refused password, an empty field, and a school that needs activation. Each press of the login
 * button is followed by polling until the button's label leaves its pending text, then reading
 * which activity, if any, was started. The stub is shared by the class, and App is reset to no
 * user before each test.
 */
package elearning.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.MainActivity;
import elearning.base.common.App;
import elearning.base.launching.LaunchingActivity;
import elearning.base.login.active.activity.ActiveAcitivity;
import elearning.base.login.manager.StudentInfoManager;
import elearning.base.util.SchoolUtil;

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
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private static StubServer stub;

	@BeforeClass
	public static void startStub() throws Exception {
		stub = StubServer.start();
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	@Before
	public void noSession() {
		App.clearUser();
		App.setUserManager(null);
	}

	/** The launcher routes to the login screen; this is that screen. */
	private static Activity loginScreen() {
		// The login screen is built from the intent the launcher starts, so it gets whatever
		// extras the launcher passes.
		Activity launcher = Robolectric.buildActivity(LaunchingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		Intent next = shadowOf(launcher).getNextStartedActivity();
		return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
	}

	/** Runs the main looper until the worker's answer has come, or 10 s have passed. */
	private static Intent waitForNextActivity(Activity activity, TextView button, String pending) throws Exception {
		// Up to 200 rounds of 50 ms, about 10 s; the loop ends as soon as the label differs from
		// pending, and the method returns null when nothing was started.
		for (int i = 0; i < 200 && button.getText().toString().equals(pending); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String latestTip() {
		// The tip is a toast with a custom view, so its text is read from util_tips_text inside
		// that view.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.util_tips_text)).getText().toString();
	}

	private static void type(Activity activity, String id, String pwd) {
		((EditText) activity.findViewById(R.id.login_username)).setText(id);
		((EditText) activity.findViewById(R.id.login_password)).setText(pwd);
	}

	@Test
	public void whdxStudentSignsInAndReachesMainScreen() throws Exception {
		Activity login = loginScreen();
		assertEquals("武汉大学", ((TextView) login.findViewById(R.id.login_school_name)).getText().toString());
		TextView button = (TextView) login.findViewById(R.id.login_button);
		// No credentials are typed; the click relies on what the screen already holds for the
		// default school.
		button.performClick();
		Intent next = waitForNextActivity(login, button, "正在登录...");

		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals(App.SchoolType.WHDX, App.schoolType);
		assertEquals("whdx001", App.getLoginId());
		// getFromLocal shows the sign-in was also saved, not only kept in App.
		assertEquals("whdx001", new StudentInfoManager(RuntimeEnvironment.getApplication()).getFromLocal().getLoginId());
	}

	@Test
	public void theFirstSchoolsLoginInfoSetsItsOwnSchoolType() {
		Activity login = loginScreen();
		// Called only for its side effect: asking the first school for its login info sets
		// App.schoolType.
		SchoolUtil.getSchoolList(login, R.array.schools).get(0).getLoginInfo(0);
		assertEquals(App.SchoolType.DLLG, App.schoolType);
	}

	@Test
	public void wrongPasswordShowsErrorAndStays() throws Exception {
		Activity login = loginScreen();
		type(login, "whdx001", "654321");
		TextView button = (TextView) login.findViewById(R.id.login_button);
		button.performClick();

		// Null means no next screen was started.
		assertNull(waitForNextActivity(login, button, "正在登录..."));
		assertEquals("登录失败，请检查用户名和密码", latestTip());
		assertNull(App.user);
	}

	@Test
	public void emptyFieldIsRefusedWithoutRequest() {
		Activity login = loginScreen();
		type(login, "", "123456");
		TextView button = (TextView) login.findViewById(R.id.login_button);
		button.performClick();

		// The label is still the idle text, so the button never went into its pending "正在登录..."
		// state.
		assertEquals("登     录", button.getText().toString());
		assertEquals("请输入用户名和密码", latestTip());
	}

	@Test
	public void schoolNeedingActivationGoesToActivationWhichRefusesTheCode() throws Exception {
		Activity login = loginScreen();
		// The college is switched after the screen is built and before the click, so the sign-in
		// goes to the XBGY stub.
		App.setCollegeUrl("edu.zalteno.xbgy");
		type(login, "xbgy001", "123456");
		TextView button = (TextView) login.findViewById(R.id.login_button);
		button.performClick();
		Intent next = waitForNextActivity(login, button, "正在登录...");
		assertEquals(ActiveAcitivity.class.getName(), next.getComponent().getClassName());

		ActivityController<ActiveAcitivity> activation = Robolectric.buildActivity(ActiveAcitivity.class, next).setup();
		Activity active = activation.get();
		((EditText) active.findViewById(R.id.et_login_activatecode)).setText("ABCD-1234");
		TextView activate = (TextView) active.findViewById(R.id.bt_activate);
		activate.performClick();
		// The same polling works here because the activate button also shows a pending label while
		// its request runs.
		waitForNextActivity(active, activate, "正在激活...");
		assertEquals("激活码无效", ((TextView) active.findViewById(R.id.hint_textview)).getText().toString());

		active.findViewById(R.id.bt_activate_try).performClick();
		assertTrue(active.isFinishing());
		// The try-again button ends activation with result 1010; handing that result back to the
		// login screen starts nothing, and the user from the sign-in is still set.
		assertEquals(1010, shadowOf(active).getResultCode());
		shadowOf(login).receiveResult(next, 1010, shadowOf(active).getResultIntent());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNotNull(App.user);
	}
}

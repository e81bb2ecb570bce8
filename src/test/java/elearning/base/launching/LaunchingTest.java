/*
 * Checks where the splash screen sends the user, with and without a saved sign-in, and that a
 * wrong password yields no user. One stub server serves the whole class, and every test starts
 * with no user or user manager in App. route builds the launcher, moves the virtual clock 2 s so
 * the splash's delayed step runs, and reads the activity it started.
 */
package elearning.base.launching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import elearning.base.MainActivity;
import elearning.base.common.App;
import elearning.base.common.config.environment.AppBuildConfig;
import elearning.base.login.LoginActivity;
import elearning.base.login.manager.StudentInfoManager;
import elearning.base.login.model.User;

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

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchingTest {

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
		// Each test starts signed out; the second test signs in through the network itself so the
		// splash has a saved user to find.
		App.clearUser();
		App.setUserManager(null);
	}

	/** The screen the splash routes to, 2 s after the launcher starts. */
	private static String route() {
		ActivityController<LaunchingActivity> launcher = Robolectric.buildActivity(LaunchingActivity.class).setup();
		// idleFor moves Robolectric's clock forward 2 s, so callbacks posted with a delay up to
		// that time run now without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		Intent next = shadowOf(launcher.get()).getNextStartedActivity();
		launcher.destroy();
		// Throws a NullPointerException if the splash started nothing in those 2 s.
		return next.getComponent().getClassName();
	}

	@Test
	public void withoutSavedUserSplashRoutesToLogin() {
		assertEquals(LoginActivity.class.getName(), route());
		assertNull(App.user);
	}

	@Test
	public void savedUserOfSchoolWithoutActivationRoutesToMainScreen() {
		Context context = RuntimeEnvironment.getApplication();
		App.setCollegeUrl("edu.zalteno.zsdx");
		new AppBuildConfig(context);
		// A successful sign-in from the network leaves a user the splash then finds; the asserts
		// below show App filled in from it.
		User signedIn = new StudentInfoManager(context).getFromNetwork("zsdx001", "123456");
		assertNotNull(signedIn);

		assertEquals(MainActivity.class.getName(), route());
		assertEquals(App.SchoolType.ZSDX, App.schoolType);
		assertEquals("1013", App.getUserId());
		assertEquals("zsdx001", App.getLoginId());
		assertEquals("中山大学", App.user.getStringInfo("CollegeName"));
		assertEquals(signedIn.getUFSSesstionKey(), App.getSessionKey());
		assertEquals("1990-01-14", App.user.getStringInfo("Birthday"));
	}

	@Test
	public void wrongPasswordGivesNoUser() {
		App.setCollegeUrl("edu.zalteno.zsdx");
		new AppBuildConfig(RuntimeEnvironment.getApplication());
		// With the stub refusing the password, getFromNetwork returns null instead of a user.
		assertNull(new StudentInfoManager(RuntimeEnvironment.getApplication()).getFromNetwork("zsdx001", "bad"));
	}
}

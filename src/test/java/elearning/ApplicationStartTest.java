/*
 * Starts the application lazily on mounted storage and checks what its start-up chain sets up:
 * content provider constants, device identifiers, the home folder with files copied in the
 * background, SDK callbacks and an injector binding. A second test checks that exit finishes an
 * activity registered with addActivity.
 */
package elearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.elnoren.bookshelf.BookShelfManager;
import com.elnoren.other.dao.BookDao;
import com.elnoren.other.dao.BookDaoImpl;
import com.elnoren.other.util.ConstantModule;
import com.gartetor.scholarship.ScholarshipManager;
import com.zenlevex.lib.sdk.BaseRoboApplication;
import com.zenlevex.lib.sdk.DefaultBookshelfCallback;
import com.zenlevex.lib.sdk.ResourceCallbackImpl;

import java.io.File;

import org.emdev.BaseDroidApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;

import roboguice.RoboGuice;

/** The app is created lazily, so that external storage is mounted before CApplication starts. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ApplicationStartTest {

	/**
	 * Storage has to be mounted before the first getApplication call, because that call is what
	 * creates the lazy application.
	 */
	private static BaseDroidApp startApp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return (BaseDroidApp) RuntimeEnvironment.getApplication();
	}

	@Test
	public void applicationChainStartsTheReaderSdk() throws Exception {
		BaseDroidApp app = startApp();
		assertTrue(app instanceof CApplication);
		assertEquals("edu.zalteno.whdx.dao", ConstantModule.provider_package_name);
		assertEquals("edu.zalteno.whdx.BookShelf", ConstantModule.BookShelfAction);
		assertEquals("content://edu.zalteno.whdx.dao/shelf/book/", ConstantModule.ShlefProviderModel_BOOK_BY_ID_URI.toString());
		assertNotNull(BaseRoboApplication.UNIQUE_ID);
		assertTrue(BaseRoboApplication.HDD_INFO != 0);
		// The .nomedia file exists as soon as start-up returns, unlike the copies waited for
		// below.
		assertTrue(new File(ConstantModule.homeFolder, ".nomedia").exists());
		File resources = new File(ConstantModule.homeFolder, "resources/readme.txt");
		File skins = new File(ConstantModule.homeFolder, "skin_res/readme.txt");
		// Polls for up to 100 × 50 ms = 5 s until the skin readme exists and resources/version is
		// non-empty, because those copies finish after start-up returns.
		for (int i = 0; i < 100 && !(skins.exists() && new File(ConstantModule.homeFolder, "resources/version").length() > 0); i++) {
			Thread.sleep(50);
		}
		assertTrue(resources.exists() && skins.exists());
		assertTrue(ScholarshipManager.getInstance().getScholarshipActionCallback() instanceof ResourceCallbackImpl);
		assertTrue(BookShelfManager.getInstance().getCallBack() instanceof DefaultBookshelfCallback);
		// The injector hands out BookDaoImpl for BookDao.
		assertTrue(RoboGuice.getInjector(app).getInstance(BookDao.class) instanceof BookDaoImpl);
	}

	@Test
	public void exitFinishesPooledActivities() {
		BaseDroidApp app = startApp();
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		// Only activities added to the app's pool are finished by exit.
		app.addActivity(activity);
		app.exit();
		assertTrue(activity.isFinishing());
	}
}

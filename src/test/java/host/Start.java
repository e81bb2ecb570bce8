/*
 * Drives the app's startup under Robolectric and reports the screen it lands on. A stub server is
 * started, external storage is marked mounted, the lazily loaded application is created and
 * LaunchingActivity is set up. The main looper is then advanced so the splash's delayed work runs.
 * The activity the launcher started is built from its recorded intent, its visible texts are
 * printed depth first by printTexts, and its decor view is drawn into a PNG.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import elearning.base.launching.LaunchingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;

import stub.StubServer;

/**
 * The host's part of starting the program (mvn -q test -Dtest=Start): starts the stub server, lets
 * Robolectric create the application and the launcher, lets the splash pass, prints the texts of
 * the screen it lands on and writes a PNG of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		StubServer stub = StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With LazyApplication ON the application is created only on this call, so the storage
		// state set just above is already in place when it starts.
		RuntimeEnvironment.getApplication();
		Activity launcher = Robolectric.buildActivity(LaunchingActivity.class).setup().get();
		// Moves the paused main looper's clock 2 seconds ahead so delayed messages posted by the
		// splash run. Robolectric only records the activity the launcher starts and does not
		// launch it.
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		Intent next = shadowOf(launcher).getNextStartedActivity();
		// The recorded intent's component class is loaded by name and set up with that same
		// intent, so the screen receives whatever extras the launcher passed.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

		View decor = screen.getWindow().getDecorView();
		System.out.println("== " + screen.getClass().getName());
		printTexts(decor);
		// createBitmap refuses a width or height of zero, so a decor view that was never measured
		// still gets a 1×1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== screenshot: " + png.getAbsolutePath());
		stub.stop();
	}

	/**
	 * A view that is not VISIBLE is skipped together with its whole subtree. Each TextView,
	 * including subclasses, that has non-empty text is printed in tree order.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

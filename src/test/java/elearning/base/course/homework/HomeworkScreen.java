/*
 * Base for the homework tests: each test gets its own stub server, signs a student in through the
 * real user manager, then drives the screens with the helpers here. The helpers chain in this
 * order: signIn must run first, openHomeworkList returns the rows, open taps a row and builds the
 * HomeworkActivity it starts, seek moves through its questions, and submit ends it.
 * HomeworkActivity keeps the loaded paper in static fields that outlive the activity, so they are
 * cleared after every test. Waits poll the main looper, because answers from worker threads only
 * reach the UI as posted messages.
 */
package elearning.base.course.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import config.Course;

import elearning.base.MainActivity;
import elearning.base.common.App;
import elearning.base.common.config.environment.AppBuildConfig;
import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.view.ViewFlipperAbstract;
import elearning.base.course.homework.base.view.item.BaseHomeworkView;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.login.manager.StudentInfoManager;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** A signed-in student's main screen with course01 current, and the homework screens' steps. */
abstract class HomeworkScreen {

	/**
	 * Started before each test and stopped after it, so no recorded submission carries over to the
	 * next test.
	 */
	protected StubServer stub;
	protected MainActivity main;

	@Before
	public void startStub() throws Exception {
		stub = StubServer.start();
	}

	@After
	public void stopStub() {
		stub.stop();
		// These statics survive the activity, so without this reset the next test could open the
		// previous test's paper.
		HomeworkActivity.homework = null;
		HomeworkActivity.dataComponent = null;
	}

	/** Signs the student in as LoginControler does and shows the main screen with course01 current. */
	protected void signIn(String collegeUrl, String loginId) {
		Application app = RuntimeEnvironment.getApplication();
		// The old user and manager are dropped first, so signIn can be called twice in one test to
		// switch schools.
		App.clearUser();
		App.setUserManager(null);
		// Built only for its side effects, after the college URL is cleared and before the new one
		// is set.
		new AppBuildConfig(app);
		App.setCollegeUrl(collegeUrl);
		// The stub accepts password "123456"; the user it returns becomes App's signed-in user
		// before the main screen is built.
		App.setUser(app, new StudentInfoManager(app).getFromNetwork(loginId, "123456"));
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs only once the main activity exists, because it is handed that activity.
		App.init(main);
		Course course = new Course();
		course.id = "course01";
		course.title = "课程一";
		// The course is set directly rather than picked on screen; the homework pages read it from
		// App.currentCourse.
		App.currentCourse = course;
	}

	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls up to 500 times with 20 ms sleeps, which is about 10 s, and idles the main looper
		// each round so results posted by workers get handled; the final assertTrue fails with
		// "timed out" if the condition never held.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.call());
	}

	/** The course menu's homework button (page 1415) on the homework tab; returns its rows once loaded. */
	protected ListView openHomeworkList() throws Exception {
		((ViewGroup) main.findViewById(R.id.tabItemContainer)).getChildAt(1).performClick();
		// Tab 1 must be clicked first so that the current activity is the one whose openNewPage
		// shows the homework list.
		final ListView list = (ListView) ((CustomActivity) main.getCurrentActivity()).openNewPage(1415)
				.findViewById(R.id.homework_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// One more idle lets any layout posted after the adapter filled in finish before the rows
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	protected static BaseHomeworkView row(ListView list, int position) {
		// A null convertView makes the adapter build a new row on every call, so two calls give
		// two separate views.
		return (BaseHomeworkView) list.getAdapter().getView(position, null, list);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Taps the row and starts the HomeworkActivity it asks for; returns it once its first page shows. */
	protected static HomeworkActivity open(BaseHomeworkView row) throws Exception {
		row.performClick();
		final Application app = RuntimeEnvironment.getApplication();
		// The peek leaves the intent in place; getNextStartedActivity then takes it off the queue.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		final HomeworkActivity activity = Robolectric.buildActivity(HomeworkActivity.class, intent).setup().get();
		// Returns only after the flipper has put its first question page into the container.
		waitFor(() -> activity.flipper.container.getChildCount() > 0);
		return activity;
	}

	/** Moves the pager to the question with its seek bar, as a drag does; returns that question's page. */
	@SuppressWarnings("unchecked")
	protected static <T extends View> T seek(ViewFlipperAbstract flipper, int index) {
		// onStartTrackingTouch, setProgress and onStopTrackingTouch come in the same order a real
		// drag gives, so any code that acts on the end of tracking runs too.
		SeekBar.OnSeekBarChangeListener listener = shadowOf(flipper.seekBar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(flipper.seekBar);
		flipper.seekBar.setProgress(index);
		listener.onStopTrackingTouch(flipper.seekBar);
		// The cast is unchecked; the caller's variable type decides T, and a wrong type fails only
		// when the result is used.
		return (T) flipper.container.getCurrentView();
	}

	protected static void submit(final HomeworkActivity activity) throws Exception {
		activity.findViewById(R.id.homework_submit).performClick();
		// Finishing is the sign that the submit round trip completed; the toast then confirms
		// success.
		waitFor(() -> activity.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}
}

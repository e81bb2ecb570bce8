package elearning.base.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import config.CourseFactory;
import config.CourseSamples;
import config.ResourceFactory;

import elearning.base.MainActivity;
import elearning.base.common.App;
import elearning.base.common.config.environment.AppBuildConfig;
import elearning.base.common.view.treeview.toc.TocTreeView;
import elearning.base.course.courseware.page.CoursePage;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import elearning.base.login.manager.StudentInfoManager;
import elearning.base.util.download.DownloadUtil;
import elearning.base.util.download.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The main screen of a WHDX student (a school whose course menu has no activation gate) with
 * course01 of src/test/resources/courses/ELearning.xml on storage, driven as a user does: the
 * course tab, the course, its menu buttons, the title bar. The stub server must be running.
 */
class CourseScreen {

	/** Where the stub server keeps the files of http://media.example/. */
	static final File MEDIA = new File("stubs/data/files/media.example");

	final Application app;
	final MainActivity main;
	/** The course tab. */
	final CustomActivity tab;

	/** Mounts storage, puts the course on it, signs whdx001 in and opens the main screen on Wi-Fi. */
	CourseScreen() throws Exception {
		app = (Application) CourseSamples.freshStorage();
		// downloads of an earlier test (the cache folder is fixed when ResourceFactory loads)
		FileUtil.deleteFile(new File(ResourceFactory.BASE_PATH_ON_SDCARD));
		InputStream xml = CourseScreen.class.getResourceAsStream("/courses/ELearning.xml");
		CourseSamples.write(new File(CourseSamples.storage(), "QingShuPAD/ELearning.xml"), xml.readAllBytes());
		xml.close();
		App.clearUser();
		App.setUserManager(null);
		new AppBuildConfig(app);
		App.setCollegeUrl("edu.zalteno.whdx");
		App.setUser(app, new StudentInfoManager(app).getFromNetwork("whdx001", "123456"));
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		App.init(main);
		tab = (CustomActivity) main.getCurrentActivity();
		setNetwork(ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * Pauses the downloads a test left and lets them report it, so the next test's contents start
	 * with none running (the app keeps them across pages, in statics).
	 */
	void close() throws Exception {
		DownloadUtil.stop();
		CourseSamples.await(() -> DownloadUtil.hasDownloadIndicator() ? null : true);
		idle();
		CourseFactory.destory();
	}

	/** Connects the device to a network of the type and tells the app, as the system does. */
	void setNetwork(int type) {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
	}

	/** Taps 高等数学 in the course list; returns its menu once the course is loaded. */
	CoursePage openCourse() throws Exception {
		final ExpandableListView list = (ExpandableListView) tab.getCurrentPage().findViewById(R.id.tab_course_list);
		CourseSamples.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0
				? true : null);
		assertEquals("第一学期", text(list.getExpandableListAdapter().getGroupView(0, true, null, list)));
		list.performItemClick(new View(tab), 1, 0);
		CoursePage menu = (CoursePage) tab.getCurrentPage();
		// the loader rebuilds the buttons when it is done
		final ViewGroup buttons = container(menu);
		final View heading = buttons.getChildAt(0);
		CourseSamples.await(() -> buttons.getChildAt(0) != heading ? true : null);
		return menu;
	}

	/** Presses the menu button with the text; returns the page it opened. */
	Page press(String button) {
		find(tab.getCurrentPage(), button).performClick();
		idle();
		return tab.getCurrentPage();
	}

	/** The texts of the current page's buttons (the menu's heading left out). */
	List<String> buttons() {
		List<String> texts = new ArrayList<String>();
		ViewGroup container = container(tab.getCurrentPage());
		for (int r = 1; r < container.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) container.getChildAt(r);
			for (int i = 0; i < row.getChildCount(); i++) {
				if (row.getChildAt(i) instanceof TextView) {
					texts.add(text(row.getChildAt(i)));
				}
			}
		}
		return texts;
	}

	/** The buttons of a menu page, in the view that scrolls them. */
	static ViewGroup container(Page page) {
		return (ViewGroup) ((ViewGroup) page.getChildAt(0)).getChildAt(0);
	}

	String title() {
		return text(main.findViewById(R.id.titlebar_title));
	}

	/** The title bar's right button text, or null when it is hidden. */
	String rightButton() {
		View right = main.findViewById(R.id.titlebar_right);
		return right.getVisibility() == View.VISIBLE ? text(right) : null;
	}

	void pressRight() {
		main.findViewById(R.id.titlebar_right).performClick();
		idle();
	}

	void pressBack() {
		main.findViewById(R.id.titlebar_left).performClick();
		idle();
	}

	/** The contents tree of the courseware page on show. */
	TocTreeView tree() {
		return (TocTreeView) ((ViewGroup) tab.getCurrentPage().findViewById(R.id.course_study_analysis_container)).getChildAt(0);
	}

	/** "title | state" of each row of the contents, as drawn. */
	List<String> rows() {
		TocTreeView tree = tree();
		ListAdapter adapter = tree.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, tree);
			rows.add(text(row.findViewById(R.id.toc_item_title)) + " | " + text(row.findViewById(R.id.toc_item_state)));
		}
		return rows;
	}

	/** The state shown on the contents row with the title. */
	String state(String title) {
		for (String row : rows()) {
			if (row.startsWith(title + " | ")) {
				return row.substring(title.length() + 3);
			}
		}
		throw new AssertionError("no row " + title + " in " + rows());
	}

	/** Taps the contents row whose title ends with the text. */
	void tap(String title) {
		TocTreeView tree = tree();
		List<String> rows = rows();
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).substring(0, rows.get(i).indexOf(" | ")).endsWith(title)) {
				tree.performItemClick(tree.getAdapter().getView(i, null, tree), i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + title + " in " + rows);
	}

	/** Idles until the row with the title shows the state (downloads run on their own thread). */
	void awaitState(final String title, final String state) throws Exception {
		try {
			CourseSamples.await(() -> state.equals(state(title)) ? true : null);
		} catch (AssertionError e) {
			assertEquals(state, state(title));
		}
	}

	/** The dialog on show. */
	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The view under root showing the text. */
	static View find(View root, String text) {
		if (root instanceof TextView && text.equals(text(root))) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}

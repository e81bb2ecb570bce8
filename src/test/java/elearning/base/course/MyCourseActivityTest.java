/*
 * Checks that the course tab builds its semester groups from whatever course trees lie on storage.
 * Each test mounts fresh storage, and the course factory is torn down after it so the next test
 * lists from scratch. shown() empties the list and makes the page receive focus again, then waits
 * for the new adapter and renders each group as "semester: course, course". The single test lists
 * one tree while skipping a broken file, opens a course, sees the empty state once the trees are
 * deleted, and lists a second tree after a mount-state change.
 */
package elearning.base.course;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import config.CourseFactory;
import config.CourseSamples;

import elearning.base.common.App;
import elearning.base.util.download.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Job 1: the course tab lists the courses found on storage, grouped by semester. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyCourseActivityTest {

	/**
	 * The context of the fresh storage; the factory is reached through it after the remount.
	 */
	private Context app;

	@Before
	public void mount() {
		app = CourseSamples.freshStorage();
	}

	@After
	public void stop() {
		// Tears down CourseFactory so courses listed in one test are not kept for the next.
		CourseFactory.destory();
	}

	/** Shows the tab's page again and returns "semester: course, course" per group once the list is filled. */
	private static List<String> shown(MyCourseActivity.CourseListPage page) throws Exception {
		final ExpandableListView list = (ExpandableListView) page.findViewById(R.id.tab_course_list);
		// Clearing the adapter first lets the await below tell the adapter set by this refresh
		// from the old one.
		list.setAdapter((ExpandableListAdapter) null);
		page.receiveFocus();
		// The list is filled asynchronously, so await polls until a non-null adapter is returned.
		ExpandableListAdapter adapter = CourseSamples.await(() -> list.getExpandableListAdapter());
		List<String> groups = new ArrayList<String>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			StringBuilder s = new StringBuilder(title(adapter.getGroup(g)) + ":");
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				s.append(c == 0 ? " " : ", ").append(title(adapter.getChild(g, c)));
			}
			groups.add(s.toString());
		}
		return groups;
	}

	private static String title(Object item) {
		// Groups and children are maps whose "title" entry holds the text shown.
		return ((Map<?, ?>) item).get("title").toString();
	}

	@Test
	public void listsTheCoursesOfAnELearningTreeAndOfAnXnjdTree() throws Exception {
		File sd = CourseSamples.storage();
		CourseSamples.elearningTree(new File(sd, "courses"));
		// Unclosed XML with a non-numeric Sequence; the expected list holds only the two courses
		// of the good tree, so this file yields no course.
		CourseSamples.write(new File(sd, "broken/ELearning.xml"), "<Resource><Id>bad</Id><Sequence>one</Sequence>");
		MyCourseActivity tab = Robolectric.buildActivity(MyCourseActivity.class).create().get();
		MyCourseActivity.CourseListPage page = (MyCourseActivity.CourseListPage) tab.getCurrentPage();

		List<String> expected = new ArrayList<String>();
		expected.add("第一学期: 高等数学, 大学英语");
		assertEquals(expected, shown(page));
		ExpandableListView list = (ExpandableListView) page.findViewById(R.id.tab_course_list);
		// Flat position 2 counts the group header as 0, 高等数学 as 1 and 大学英语 as 2, so the tap opens
		// course C2.
		list.performItemClick(new View(tab), 2, 0);
		assertEquals("C2", App.currentCourse.id);
		assertEquals(new File(sd, "courses/C2.msf/cover.jpg").getPath(), App.currentCourse.getParam("CoverImage"));
		assertEquals("EL", App.eLearning.id);

		// With both trees removed the refreshed list has no groups and the empty text appears.
		FileUtil.deleteFile(new File(sd, "courses"));
		FileUtil.deleteFile(new File(sd, "broken"));
		assertEquals(new ArrayList<String>(), shown(page));
		assertEquals(tab.getString(R.string.tab_course_empty), ((TextView) page.findViewById(R.id.tab_course_empty)).getText().toString());

		CourseSamples.xnjdTree(sd);
		// Tells the factory storage was mounted at sd, so the refresh below reads the newly
		// written tree.
		CourseFactory.getInstance(app).changedMountState(Environment.MEDIA_MOUNTED, sd.getPath());
		expected.set(0, "第二学期: 结构力学, 工程制图");
		assertEquals(expected, shown(page));
	}
}

/*
 * Drives the course menu through a CourseScreen helper against a local StubServer. The helper
 * opens a course from the list, presses menu buttons by label, goes back, and reads titles and
 * title-bar buttons. Tests check that the configured buttons open their pages, that a course given
 * by reference is loaded only once, and the discussion flow: topic list, detail with replies,
 * posting a reply, and refusing a blank one. Each test gets a new CourseScreen, which is closed
 * afterwards.
 */
package elearning.base.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import config.Course;
import config.CourseSamples;
import config.Resource;

import elearning.base.common.App;
import elearning.base.course.courseware.page.CoursePage;
import elearning.base.course.courseware.page.CourseStudyAnalysisPage;
import elearning.base.course.disscuss.page.DiscussDetailPage;
import elearning.base.course.disscuss.page.DiscussPage;
import elearning.base.course.disscuss.page.DiscussReplyPage;
import elearning.base.course.homework.HomeworkListPage;
import elearning.base.course.matetial.CourseDownloadMaterialPage;
import elearning.base.course.more.estimate.CourseEstimatePage;
import elearning.base.framework.ui.page.Page;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** Job 8: the course menu from the course list, and the pages its buttons open (discussion in full). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CourseMenuTest {

	/**
	 * Started once for the whole class, because each test's pages fetch their lists from it.
	 */
	private static StubServer stub;
	private CourseScreen screen;

	@BeforeClass
	public static void startStub() throws Exception {
		stub = StubServer.start();
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	@Before
	public void openMainScreen() throws Exception {
		// A new CourseScreen per test, so no page stack carries over between tests.
		screen = new CourseScreen();
	}

	@After
	public void close() throws Exception {
		screen.close();
	}

	/** The texts of a list's rows, each row's text views joined by " / ". */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// Starts after the header rows so only data rows are read. Each row view is built fresh
		// through getView with no recycled view.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	/**
	 * Walks the view tree depth-first, skipping empty texts; for example, a title view and a
	 * button view give "课程大纲 / 下载".
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return CourseScreen.text(view);
		}
		StringBuilder s = new StringBuilder();
		ViewGroup group = (ViewGroup) view;
		for (int i = 0; i < group.getChildCount(); i++) {
			String text = texts(group.getChildAt(i));
			if (text.length() != 0) {
				s.append(s.length() == 0 ? "" : " / ").append(text);
			}
		}
		return s.toString();
	}

	private static String text(Page page, int id) {
		return CourseScreen.text(page.findViewById(id));
	}

	private static String latestTips() {
		// Tips are shown as toasts with a custom view, so the text is read from that view's tip
		// text field.
		return CourseScreen.text(ShadowToast.getLatestToast().getView().findViewById(R.id.util_tips_text));
	}

	@Test
	public void menuShowsTheConfiguredButtonsAndEachOpensItsPage() throws Exception {
		CoursePage menu = screen.openCourse();
		assertEquals("高等数学", screen.title());
		assertEquals(Arrays.asList("课件学习", "课程作业", "课程讨论", "课程评价", "课程资料"), screen.buttons());

		assertTrue(screen.press("课件学习") instanceof CourseStudyAnalysisPage);
		assertEquals("课件学习", screen.title());
		// Opening course study sets the global current analysis, whose id here is cw.
		assertEquals("cw", App.currentaAnalysis.id);
		screen.pressBack();
		// Going back returns the very same menu page instance, not a rebuilt one.
		assertSame(menu, screen.tab.getCurrentPage());

		assertTrue(screen.press("课程作业") instanceof HomeworkListPage);
		screen.pressBack();

		assertTrue(screen.press("课程讨论") instanceof DiscussPage);
		assertEquals("课程讨论", screen.title());
		screen.pressBack();

		final Page estimate = screen.press("课程评价");
		assertTrue(estimate instanceof CourseEstimatePage);
		assertEquals("高等数学", text(estimate, R.id.estimate_course_title));
		// The estimate state comes from the stub, so the test waits until it has been filled in.
		CourseSamples.await(() -> "尚未评价本课程".equals(text(estimate, R.id.estimate_state)) ? true : null);
		screen.pressBack();

		// the fifth button lies under the tab bar until the buttons scroll up to show it
		View fifth = CourseScreen.find(menu, "课程资料");
		// The scroll request must report success, otherwise the press below would hit the tab bar.
		assertTrue(fifth.requestRectangleOnScreen(new Rect(0, 0, fifth.getWidth(), fifth.getHeight()), true));
		Page materials = screen.press("课程资料");
		assertTrue(materials instanceof CourseDownloadMaterialPage);
		final ListView list = (ListView) materials.findViewById(R.id.material_list);
		// Waits for both material rows to arrive from the stub before reading them.
		CourseSamples.await(() -> list.getAdapter().getCount() == 2 ? true : null);
		assertEquals(Arrays.asList("课程大纲 / 下载", "第一章讲义 / 下载"), rows(list));
		screen.pressBack();
		assertSame(menu, screen.tab.getCurrentPage());
	}

	@Test
	public void aCourseGivenByReferenceIsLoadedOnlyOnceForItsMenu() throws Exception {
		final CoursePage menu = screen.openCourse();
		final Course course = new Course();
		course.id = "course02";
		// The course has only an id and a reference path to a v2 XML on storage, so the menu must
		// load the rest itself.
		course.referencePath = CourseSamples.write(new File(CourseSamples.storage(), "ref/Course.xml"),
				CourseSamples.courseXmlV2("course02", "线性代数")).getPath();
		App.currentCourse = course;
		// The first focus starts loading and later replaces currentCourse with the loaded
		// resource. The wait below detects that swap.
		menu.receiveFocus();
		Resource loaded = CourseSamples.await(() -> menu.currentCourse != course ? menu.currentCourse : null);
		menu.receiveFocus();
		// The second focus keeps the same instance, so nothing was loaded again.
		assertSame(loaded, menu.currentCourse);
	}

	@Test
	public void discussionListsTopicsShowsRepliesAndAPostedReplyAppears() throws Exception {
		screen.openCourse();
		Page topics = screen.press("课程讨论");
		final ListView topicList = (ListView) topics.findViewById(R.id.discuss_topic_list);
		// Topics arrive from the stub; two are expected before the rows are read.
		CourseSamples.await(() -> topicList.getAdapter().getCount() == 2 ? true : null);
		assertEquals(Arrays.asList("第一章极限的习题怎么做？ / 王芳 2024-03-01 10:00 回复 1",
				"期中考试范围 / 刘洋 2024-03-05 09:15 回复 0"), rows(topicList));

		topicList.performItemClick(null, 0, 0);
		// Lets the looper finish the switch to the detail page.
		CourseScreen.idle();
		final Page detail = screen.tab.getCurrentPage();
		assertTrue(detail instanceof DiscussDetailPage);
		assertEquals("第一章极限的习题怎么做？", text(detail, R.id.discuss_detail_topic_title));
		final ListView replies = (ListView) detail.findViewById(R.id.discuss_reply_list);
		// Waits for the single reply to arrive before reading the topic content and replies.
		CourseSamples.await(() -> rows(replies).size() == 1 ? true : null);
		assertEquals("习题1.3第5题求极限，哪位同学能讲一下思路？", text(detail, R.id.discuss_detail_topic_content));
		assertEquals(Arrays.asList("李娜 2024-03-01 12:30 / 先通分，再用等价无穷小替换。"), rows(replies));

		assertEquals("回复", screen.rightButton());
		// In the detail page the right button opens the reply editor; in the editor it sends the
		// reply.
		screen.pressRight();
		Page reply = screen.tab.getCurrentPage();
		assertTrue(reply instanceof DiscussReplyPage);
		((EditText) reply.findViewById(R.id.discuss_reply_edit)).setText("  用洛必达法则也可以。 ");
		screen.pressRight();
		// The editor closes back to the same detail page, and the reply list grows to two.
		CourseSamples.await(() -> screen.tab.getCurrentPage() == detail && rows(replies).size() == 2 ? true : null);
		assertEquals("回复成功", latestTips());
		assertEquals("先通分，再用等价无穷小替换。", rows(replies).get(0).split(" / ")[1]);
		// The poster's name is fixed, but the two time fields vary, so they are matched as any
		// non-space tokens. The surrounding spaces typed into the editor are gone. On failure the
		// row text is shown.
		assertTrue(rows(replies).get(1), rows(replies).get(1).matches("黄强 \\S+ \\S+ / 用洛必达法则也可以。"));

		screen.pressBack();
		// Back on the topic list, the first topic's reply count is updated to 2.
		CourseSamples.await(() -> rows(topicList).get(0).endsWith("回复 2") ? true : null);
	}

	@Test
	public void anEmptyReplyIsRefused() throws Exception {
		screen.openCourse();
		final ListView topicList = (ListView) screen.press("课程讨论").findViewById(R.id.discuss_topic_list);
		CourseSamples.await(() -> topicList.getAdapter().getCount() == 2 ? true : null);
		// The second topic is the one without replies.
		topicList.performItemClick(null, 1, 1);
		CourseScreen.idle();
		final Page detail = screen.tab.getCurrentPage();
		CourseSamples.await(() -> "暂无回复".equals(text(detail, R.id.discuss_detail_state)) ? true : null);
		screen.pressRight();
		Page reply = screen.tab.getCurrentPage();
		((EditText) reply.findViewById(R.id.discuss_reply_edit)).setText("   ");

		// Text of spaces only counts as empty.
		screen.pressRight();
		assertEquals("回复内容不能为空", latestTips());
		// The refused reply leaves the editor open.
		assertSame(reply, screen.tab.getCurrentPage());
		screen.pressBack();
		CourseSamples.await(() -> "暂无回复".equals(text(detail, R.id.discuss_detail_state)) ? true : null);
		// Nothing was posted, so the detail page still lists no replies.
		assertEquals(0, rows((ListView) detail.findViewById(R.id.discuss_reply_list)).size());
	}
}

/*
 * Signs in a student of each school in turn and works its homework list and questions against the
 * stub's homework servers, through the screen helpers inherited from HomeworkScreen. The private
 * helpers walk a view tree depth-first: collect gathers views of a type, choose taps answer
 * buttons by their index in that order, and shows looks for an exact text. Expected scores are
 * worked from the stub's grading: per question, points are won only for a correct answer, so the
 * totals in the asserts are the sums of the right ones.
 */
package elearning.base.course.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.view.item.BaseHomeworkView;
import elearning.base.course.homework.dllg.view.JudgeQstView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Homework of course01 for DLLG, QSXT, XBGY and WHDX students, against the stub's homework servers. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkSchoolsTest extends HomeworkScreen {

	/** Taps the options of the page's radio buttons and check boxes at these positions. */
	private static void choose(View page, int... positions) {
		// Indices count every radio button and check box on the page in depth-first order, so 0 is
		// the first option of the first question; the given positions are tapped in the order
		// passed.
		List<View> found = new ArrayList<View>();
		collect(page, CompoundButton.class, found);
		for (int position : positions) {
			found.get(position).performClick();
		}
	}

	private static boolean shows(View page, String text) {
		List<View> found = new ArrayList<View>();
		collect(page, TextView.class, found);
		for (View view : found) {
			// Compares the whole text, so a view only containing the text does not count.
			if (((TextView) view).getText().toString().equals(text)) {
				return true;
			}
		}
		return false;
	}

	private static void collect(View view, Class<?> type, List<View> found) {
		// Visits a parent before its children, which fixes the index order choose relies on.
		if (type.isInstance(view)) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}

	@Test
	public void listsShowTheStubsHomeworkOfEachKind() throws Exception {
		signIn("edu.zalteno.dllg", "dllg001");
		ListView list = openHomeworkList();
		// DLLG lists two items: one not done and one already scored 60.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("第一章 在线练习", text(row(list, 0), R.id.homeworkview_title));
		assertEquals("未完成", text(row(list, 0), R.id.homeworkview_tips));
		assertEquals("得分：60.0分", text(row(list, 1), R.id.homeworkview_tokenscore));
		assertEquals("已完成", text(row(list, 1), R.id.homeworkview_tips));

		signIn("edu.zalteno.qsxt", "qsxt001");
		list = openHomeworkList();
		// QSXT and XBGY each list four items; the later tests use rows 2 and 3 of each.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("第一单元 课程练习", text(row(list, 0), R.id.homeworkview_title));
		assertEquals("期末考试", text(row(list, 1), R.id.homeworkview_title));

		signIn("edu.zalteno.xbgy", "xbgy001");
		list = openHomeworkList();
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("第一章 章节测试", text(row(list, 0), R.id.homeworkview_title));
		assertEquals("第一次课程作业", text(row(list, 1), R.id.homeworkview_title));
		assertEquals("得分：90.0分", text(row(list, 1), R.id.homeworkview_tokenscore));
		assertEquals("习题集一 空气动力学基础", text(row(list, 2), R.id.homeworkview_title));
	}

	@Test
	public void dllgExerciseOpensWithAJudgeQuestionWhoseAnswerIsKept() throws Exception {
		signIn("edu.zalteno.dllg", "dllg001");
		HomeworkActivity activity = open(row(openHomeworkList(), 0));
		View judge = activity.flipper.container.getCurrentView();
		assertTrue(judge instanceof JudgeQstView);
		assertEquals(" 1.  [ 30分   判断题 ] ", ((TextView) ((ViewGroup) judge).getChildAt(0)).getText().toString());
		// Picks the second option of the judge question; reopening below shows it still checked
		// and the first one not.
		choose(judge, 1);
		activity.onBackPressed();

		activity = open(row(openHomeworkList(), 0));
		List<View> answers = new ArrayList<View>();
		collect(activity.flipper.container.getCurrentView(), CompoundButton.class, answers);
		assertFalse(((CompoundButton) answers.get(0)).isChecked());
		assertTrue(((CompoundButton) answers.get(1)).isChecked());
	}

	@Test
	public void dllgAnswersAreGradedByTheStubOnSubmit() throws Exception {
		signIn("edu.zalteno.dllg", "dllg001");
		HomeworkActivity activity = open(row(openHomeworkList(), 0));
		choose(activity.flipper.container.getCurrentView(), 0); // 对: 30 right
		choose(seek(activity.flipper, 1), 0); // A: 30 wrong
		// Taps D, B then A; the stub grades the set regardless of order, so 30 + 40 = 70 points.
		choose(seek(activity.flipper, 2), 3, 1, 0); // ABD in any order: 40 right
		submit(activity);
		BaseHomeworkView row = row(openHomeworkList(), 0);
		assertEquals("得分：70.0分", text(row, R.id.homeworkview_tokenscore));
		assertEquals("已完成", text(row, R.id.homeworkview_tips));
	}

	@Test
	public void qsxtExerciseIsGradedAndFinalExamIsHandedIn() throws Exception {
		signIn("edu.zalteno.qsxt", "qsxt001");
		HomeworkActivity activity = open(row(openHomeworkList(), 0));
		// 50 points won and 50 lost, so the list shows 50.
		choose(activity.flipper.container.getCurrentView(), 2); // C: 50 right
		choose(seek(activity.flipper, 1), 1); // 错: 50 wrong
		submit(activity);
		ListView list = openHomeworkList();
		assertEquals("得分：50.0分", text(row(list, 0), R.id.homeworkview_tokenscore));

		activity = open(row(list, 1));
		choose(activity.flipper.container.getCurrentView(), 1);
		choose(seek(activity.flipper, 1), 0, 1);
		choose(seek(activity.flipper, 2), 1);
		submit(activity);
		BaseHomeworkView exam = row(openHomeworkList(), 1);
		assertEquals("已交卷", text(exam, R.id.homeworkview_tips));
		// A handed-in final exam shows 已交卷 and no score until it is graded.
		assertEquals("得分：未批改", text(exam, R.id.homeworkview_tokenscore));
	}

	@Test
	public void qsxtFinalExamShowsItsHandedInAndGradedState() throws Exception {
		signIn("edu.zalteno.qsxt", "qsxt001");
		ListView list = openHomeworkList();
		BaseHomeworkView handedIn = row(list, 2);
		assertEquals("已交卷", text(handedIn, R.id.homeworkview_tips));
		handedIn.performClick();
		// Clicking an ungraded exam only shows a toast; HomeworkActivity.homework staying null
		// shows no activity was opened.
		assertEquals("尚未批改，无法查看答案", ShadowToast.getTextOfLatestToast());
		assertNull(HomeworkActivity.homework);

		BaseHomeworkView graded = row(list, 3);
		assertEquals("已过期", text(graded, R.id.homeworkview_available));
		assertEquals("得分：85.0分", text(graded, R.id.homeworkview_tokenscore));
		HomeworkActivity activity = open(graded);
		// A graded, expired exam opens read-only, without a submit button but with the correct
		// answers.
		assertEquals(View.GONE, activity.findViewById(R.id.homework_submit).getVisibility());
		assertTrue(shows(activity.flipper.container.getCurrentView(), "正确答案：A"));
	}

	@Test
	public void xbgyQuizAndAssignmentAreGradedOnSubmit() throws Exception {
		signIn("edu.zalteno.xbgy", "xbgy001");
		HomeworkActivity activity = open(row(openHomeworkList(), 0));
		choose(activity.flipper.container.getCurrentView(), 0); // A: 50 right
		choose(seek(activity.flipper, 1), 1); // B only: 50 wrong
		submit(activity);
		activity = open(row(openHomeworkList(), 1));
		choose(activity.flipper.container.getCurrentView(), 1); // 错: 100 wrong
		submit(activity);
		ListView list = openHomeworkList();
		// The quiz scores 50 of 100, and the assignment's one 100-point question is answered
		// wrong, so 0.
		assertEquals("得分：50.0分", text(row(list, 0), R.id.homeworkview_tokenscore));
		assertEquals("得分：0.0分", text(row(list, 1), R.id.homeworkview_tokenscore));
	}

	@Test
	public void xbgyExerciseRowsLoadTheirQuestionsByThemselves() throws Exception {
		signIn("edu.zalteno.xbgy", "xbgy001");
		ListView list = openHomeworkList();
		final BaseHomeworkView open = row(list, 2);
		final BaseHomeworkView done = row(list, 3);
		// These rows fetch their questions without being opened, so the test polls until both have
		// content and the open row shows 加载成功.
		waitFor(() -> open.homework.content != null && done.homework.content != null
				&& text(open, R.id.homeworkview_tips).equals("加载成功"));
		assertEquals(2, open.homework.content.questions.length);
		assertEquals(Boolean.FALSE, open.homework.hasCompleted());
		// After one second of main-looper time the open row's load tip is cleared to an empty
		// text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("", text(open, R.id.homeworkview_tips));
		assertEquals("已完成", text(done, R.id.homeworkview_tips));
		assertTrue(shows(open(done).flipper.container.getCurrentView(), "正确答案：C"));
	}

	@Test
	public void xbgyExerciseIsHandedInAndThenShowsItsAnswers() throws Exception {
		signIn("edu.zalteno.xbgy", "xbgy001");
		final BaseHomeworkView exercise = row(openHomeworkList(), 2);
		waitFor(() -> exercise.homework.content != null);
		HomeworkActivity activity = open(exercise);
		choose(activity.flipper.container.getCurrentView(), 0);
		choose(seek(activity.flipper, 1), 1);
		submit(activity);

		final BaseHomeworkView reloaded = row(openHomeworkList(), 2);
		// The reloaded row reports its state only after loading again, so the test waits for 已完成.
		waitFor(() -> text(reloaded, R.id.homeworkview_tips).equals("已完成"));
		assertEquals("得分：100.0分", text(reloaded, R.id.homeworkview_tokenscore));
		activity = open(reloaded);
		// Question 0 of a completed exercise has a view when opened, and that view shows its
		// correct answer.
		assertNotNull(activity.flipper.questionViewMap.get(0));
		assertTrue(shows(activity.flipper.container.getCurrentView(), "正确答案：对"));
	}

	@Test
	public void whdxExerciseIsAnsweredPagedAndGradedByTheStub() throws Exception {
		signIn("edu.zalteno.whdx", "whdx001");
		ListView list = openHomeworkList();
		BaseHomeworkView due = row(list, 0), expired = row(list, 1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("总分：100分", text(due, R.id.homeworkview_totalscore));
		assertTrue(text(due, R.id.homeworkview_available).startsWith("截止时间2100-01-01"));
		assertEquals("已过期", text(expired, R.id.homeworkview_available));
		assertEquals("得分：80.0分", text(expired, R.id.homeworkview_tokenscore));

		HomeworkActivity activity = open(due);
		choose(activity.flipper.container.getCurrentView(), 1); // B: 40 right
		choose(seek(activity.flipper, 1), 0, 2); // AC: 30 right
		List<View> answers = new ArrayList<View>();
		collect(seek(activity.flipper, 0), CompoundButton.class, answers);
		// The first page's answer is still checked after the flipper has moved on, so answers
		// survive paging.
		assertTrue(((CompoundButton) answers.get(1)).isChecked());
		choose(seek(activity.flipper, 2), 1); // 错: 30 wrong
		submit(activity);
		// 40 + 30 points right and 30 wrong gives 70.
		assertEquals("得分：70.0分", text(row(openHomeworkList(), 0), R.id.homeworkview_tokenscore));
	}
}

/*
 * Drives course01's homework end to end against the stub: the list rows for two schools, paging
 * through questions, answers kept across a reopen, submission and its score, and date limits. The
 * fling helper feeds onFling two synthetic motion events directly, and options walks a page's view
 * tree to find its answer buttons in layout order. Row positions and option indexes refer to the
 * stub's papers, so the counts and scores asserted here follow from that data.
 */
package elearning.base.course.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.view.ViewFlipperAbstract;
import elearning.base.course.homework.base.view.item.BaseHomeworkView;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Homework of course01 for an XNCJ and an SCDX student, against the stub's homework servers. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest extends HomeworkScreen {

	/**
	 * The down event is at fromX, the up event 100 ms later at toX, both at y 300, and the x
	 * velocity is toX - fromX. For 400→200 the velocity is -200 and the pager moves forward; for
	 * 200→400 it is +200 and moves back.
	 */
	private static boolean fling(ViewFlipperAbstract flipper, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		return flipper.onFling(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 300, 0),
				MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 300, 0), toX - fromX, 0);
	}

	/** The radio buttons and check boxes of a question page, in order. */
	private static List<CompoundButton> options(View page) {
		List<CompoundButton> found = new ArrayList<CompoundButton>();
		collect(page, found);
		return found;
	}

	private static CompoundButton option(View page, int index) {
		// Throws IndexOutOfBoundsException if the page has fewer options than index + 1.
		return options(page).get(index);
	}

	/**
	 * The search is depth-first and pre-order, so buttons come out in the order they appear on
	 * screen; the search stops at a CompoundButton.
	 */
	private static void collect(View view, List<CompoundButton> found) {
		if (view instanceof CompoundButton) {
			found.add((CompoundButton) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	@Test
	public void listShowsTheStubsHomeworkWithScoresAndAvailability() throws Exception {
		signIn("edu.zalteno.xncj", "xncj001");
		ListView list = openHomeworkList();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("第二章 测验", text(row(list, 1), R.id.homeworkview_title));
		assertEquals("总分：50分", text(row(list, 1), R.id.homeworkview_totalscore));
		assertEquals("得分：42.5分", text(row(list, 1), R.id.homeworkview_tokenscore));

		// The second signIn replaces the XNCJ user, and reopening the list then shows the SCDX
		// student's three homework.
		signIn("edu.zalteno.scdx", "scdx001");
		list = openHomeworkList();
		assertEquals(3, list.getAdapter().getCount());
		// Only the date part of the deadline is fixed; the rest of the deadline is matched loosely
		// with .*; "已提交0次" is the submit count before any submission.
		assertTrue(text(row(list, 0), R.id.homeworkview_available).matches("截止时间2100-01-01 .*  已提交0次"));
		assertEquals("已过期", text(row(list, 1), R.id.homeworkview_available));
		assertEquals("得分：80.0分", text(row(list, 1), R.id.homeworkview_tokenscore));
		assertEquals("尚未开始", text(row(list, 2), R.id.homeworkview_available));
	}

	@Test
	public void questionsShowOnePageAtATimeByFlingAndSeekBar() throws Exception {
		signIn("edu.zalteno.xncj", "xncj001");
		HomeworkActivity activity = open(row(openHomeworkList(), 0));
		final ViewFlipperAbstract flipper = activity.flipper;
		// the paper's last group, of fill-in questions, is of no kind this client shows
		assertEquals("1/5页", flipper.pageNumber.getText().toString());
		final BaseQuestionView first = (BaseQuestionView) flipper.container.getCurrentView();
		assertEquals(" 1.  [ 10分   单选题 ] ", ((TextView) first.getChildAt(0)).getText().toString());
		// The question text fills in after the page appears, so it is polled for rather than read
		// at once.
		waitFor(() -> ((TextView) first.getChildAt(1)).getText().toString().equals("下列哪项属于流动资产？"));

		assertTrue(fling(flipper, 400, 200));
		// Each page view's id is its question index from 0, so id 1 is the second question.
		assertEquals(1, flipper.container.getCurrentView().getId());
		assertEquals("2/5页", flipper.pageNumber.getText().toString());

		BaseQuestionView last = seek(flipper, 4);
		assertEquals(4, last.getId());
		assertEquals("5/5页", flipper.pageNumber.getText().toString());
		assertEquals("阅读理解", last.question.name);
		assertEquals(4, options(last).size());
		// Flinging forward on the last page returns false and only shows the toast.
		assertFalse(fling(flipper, 400, 200));
		assertEquals("已经是最后一页咯", ShadowToast.getTextOfLatestToast());

		assertTrue(fling(flipper, 200, 400));
		assertEquals(3, flipper.container.getCurrentView().getId());
		assertEquals("4/5页", flipper.pageNumber.getText().toString());
		// After going back, the container holds four page views, not one for each of the five
		// questions.
		assertEquals(4, flipper.container.getChildCount());
	}

	@Test
	public void chosenAnswersAreKeptAndComeBackAfterReopening() throws Exception {
		signIn("edu.zalteno.scdx", "scdx001");
		HomeworkActivity activity = open(row(openHomeworkList(), 0));
		option(activity.flipper.container.getCurrentView(), 1).performClick();
		View multi = seek(activity.flipper, 2);
		option(multi, 0).performClick();
		option(multi, 2).performClick();
		option(seek(activity.flipper, 3), 1).performClick();
		// Back finishes the activity and clears the static paper, so the checks below can pass
		// only if the answers were kept somewhere else.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertNull(HomeworkActivity.homework);

		activity = open(row(openHomeworkList(), 0));
		// Option 1 on the first question was picked before the reopen; option 0 must stay clear.
		assertTrue(option(activity.flipper.container.getCurrentView(), 1).isChecked());
		assertFalse(option(activity.flipper.container.getCurrentView(), 0).isChecked());
		multi = seek(activity.flipper, 2);
		assertTrue(option(multi, 0).isChecked());
		assertFalse(option(multi, 1).isChecked());
		assertTrue(option(multi, 2).isChecked());
		assertTrue(option(seek(activity.flipper, 3), 1).isChecked());
	}

	@Test
	public void submitSendsTheAnswersAndTheStubRecordsThem() throws Exception {
		signIn("edu.zalteno.xncj", "xncj001");
		HomeworkActivity activity = open(row(openHomeworkList(), 0));
		option(activity.flipper.container.getCurrentView(), 1).performClick(); // 10 right
		option(seek(activity.flipper, 1), 0).performClick(); // 10 wrong
		View multi = seek(activity.flipper, 2); // 20 right
		option(multi, 0).performClick();
		option(multi, 1).performClick();
		option(multi, 3).performClick();
		option(seek(activity.flipper, 3), 0).performClick(); // 10 right
		View passage = seek(activity.flipper, 4);
		option(passage, 0).performClick(); // 10 right
		option(passage, 2).performClick(); // 10 wrong
		submit(activity);
		// 50 of the paper's 70 points, as a part of the test's 100, cut to two decimals.
		assertEquals("得分：71.42分", text(row(openHomeworkList(), 0), R.id.homeworkview_tokenscore));

		signIn("edu.zalteno.scdx", "scdx001");
		activity = open(row(openHomeworkList(), 0));
		// For this student the paper is worth 100: 20 + 20 + 30 + 30, and 50 of it is right.
		option(activity.flipper.container.getCurrentView(), 1).performClick(); // 20 right
		option(seek(activity.flipper, 1), 2).performClick(); // 20 wrong
		multi = seek(activity.flipper, 2); // 30 right
		option(multi, 0).performClick();
		option(multi, 2).performClick();
		option(seek(activity.flipper, 3), 1).performClick(); // 30 wrong
		submit(activity);
		BaseHomeworkView row = row(openHomeworkList(), 0);
		// 50 right out of 100 shows as 50.0 here, and the count that read "已提交0次" before this
		// submission is now 1.
		assertEquals("得分：50.0分", text(row, R.id.homeworkview_tokenscore));
		assertTrue(text(row, R.id.homeworkview_available).endsWith("已提交1次"));
	}

	@Test
	public void homeworkOutsideItsDatesSaysSoAndDoesNotOpen() throws Exception {
		signIn("edu.zalteno.scdx", "scdx001");
		ListView list = openHomeworkList();
		// Row 1 is past its dates and row 2 has not started yet; each tap gives only a toast.
		row(list, 1).performClick();
		assertEquals("作业已过期", ShadowToast.getTextOfLatestToast());
		row(list, 2).performClick();
		assertEquals("作业尚未开始", ShadowToast.getTextOfLatestToast());
		// Neither tap started an activity or loaded a paper.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertNull(HomeworkActivity.homework);
	}
}

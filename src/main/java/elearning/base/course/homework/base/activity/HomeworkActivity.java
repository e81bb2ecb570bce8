/*
 * Displays one homework in a flipper, driven by the static homework and dataComponent. onCreate
 * takes one of three paths. A completed homework whose answers may be shown opens in answer mode
 * with submit hidden. A homework without content loads it in the background. One with content
 * shows it at once. A school controller from dataComponent builds the question pages into the
 * flipper and decides whether back may leave. submit uploads through the cache manager and closes
 * on success, and activity results go to the displayed question view.
 */
package elearning.base.course.homework.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.homework.base.logic.BaseHomeworkActivityController;
import elearning.base.course.homework.base.manager.HomeworkDataComponent;
import elearning.base.course.homework.base.model.BaseHomework;
import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.base.view.ViewFlipperAbstract;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.framework.ui.ElearningActivity;
import elearning.base.util.ToastUtil;
import elearning.base.util.asyn.AsynCallback;

/**
 * Shows one homework a question at a time, to answer and submit, or with its answers once the
 * school shows them. The list row sets homework and dataComponent before starting it; leaving
 * clears them, so the next row can open.
 */
public class HomeworkActivity extends ElearningActivity {

	/**
	 * The controller's constructor reads both, so they must be set by the time onCreate calls
	 * getController.
	 */
	public static BaseHomework homework;
	public static HomeworkDataComponent dataComponent;

	public BaseHomeworkActivityController controller;
	public ViewFlipperAbstract flipper;

	private TextView submitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Started without a homework, the activity closes at once, before a controller exists.
		if (homework == null) {
			finish();
			return;
		}
		setContentView(R.layout.homework_activity);
		((TextView) findViewById(R.id.homework_title)).setText(homework.title);
		findViewById(R.id.homework_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		submitBtn = (TextView) findViewById(R.id.homework_submit);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		// The controller is built before the flipper, but its page loading reads activity.flipper,
		// so it may only run after the next line.
		controller = dataComponent.getController(this);
		flipper = new ViewFlipperAbstract(this);
		((FrameLayout) findViewById(R.id.homework_body)).addView(flipper);

		// hasCompleted is compared with Boolean.TRUE, so a null result counts as not completed.
		if (Boolean.TRUE.equals(homework.hasCompleted()) && homework.canShowAnswer()) {
			// The row has loaded the answer before opening.
			submitBtn.setVisibility(View.GONE);
			flipper.setMODE(1);
			flipper.asynSeekBar(0);
			controller.loadHomeworkAnswer();
		} else if (homework.content == null) {
			loadContent();
		} else {
			showContent();
		}
	}

	/** The questions, kept ones first, with the student's kept answers in them. */
	private void loadContent() {
		ToastUtil.toast(this, "正在加载作业...");
		// The statics are copied because finish sets them to null, possibly before the callback
		// returns.
		final BaseHomework loading = homework;
		final HomeworkDataComponent component = dataComponent;
		new AsynCallback("HomeworkContent", new Handler()) {

			@Override
			public void doThread() {
				BaseHomeworkContent content = component.getHomeworkContentManager(loading.id).getDataLocalPriority(null);
				// Kept answers are merged into the content in the background; null content passes
				// through for showContent to report.
				sendMessage(0, content == null ? null : component.getCacheManager(loading.id).getCache(content));
			}

			@Override
			public void doUI(int what, Object obj, Bundle bundle) {
				loading.content = (BaseHomeworkContent) obj;
				// showContent reads the static homework, which finish has cleared, so it is
				// skipped once the activity is finishing.
				if (!isFinishing()) {
					showContent();
				}
			}
		}.run();
	}

	private void showContent() {
		flipper.resetSeekBar();
		// Missing content or questions shows a fixed message and disables submit, so nothing can
		// be sent.
		if (homework.content == null || homework.content.questions == null) {
			TextView failed = new TextView(this);
			failed.setText("作业加载失败，请返回重试");
			// Given id 0, the same id the controller gives the first question page.
			failed.setId(0);
			flipper.container.addView(failed);
			submitBtn.setEnabled(false);
		} else {
			controller.loadHomeworkContent();
		}
	}

	/** Sends the answers; the homework closes once the server has them. */
	private void submit() {
		// Disabled while uploading so a double tap cannot submit twice; re-enabled only on
		// failure.
		submitBtn.setEnabled(false);
		ToastUtil.toast(this, "正在提交...");
		final BaseHomework submitted = homework;
		final HomeworkDataComponent component = dataComponent;
		new AsynCallback("HomeworkSubmit", new Handler()) {

			@Override
			public void doThread() {
				// The base cache manager's upload always returns false, giving what 0; only a
				// manager that overrides it can report success.
				sendMessage(component.getCacheManager(submitted.id).upload(submitted) ? 1 : 0);
			}

			@Override
			public void doUI(int what, Object obj, Bundle bundle) {
				if (what == 1) {
					ToastUtil.toast(HomeworkActivity.this, "提交成功");
					finish();
				} else {
					ToastUtil.toast(HomeworkActivity.this, "提交失败，请重试");
					submitBtn.setEnabled(true);
				}
			}
		}.run();
	}

	@Override
	public void onBackPressed() {
		// With no controller, as when onCreate closed early, back always leaves.
		if (controller == null || controller.canExit()) {
			finish();
		} else {
			ToastUtil.toast(this, "请先提交作业");
		}
	}

	@Override
	public void finish() {
		// Cleared on every exit, a successful submit included, so a later start without new
		// statics closes at once.
		homework = null;
		dataComponent = null;
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the question page on display, found by its index in questionViewMap;
		// nothing is forwarded if that page was never built.
		BaseQuestionView questionView = flipper.questionViewMap.get(flipper.displayedChildIndex);
		if (questionView != null) {
			questionView.onActivityResult(requestCode, resultCode, data);
		}
	}
}

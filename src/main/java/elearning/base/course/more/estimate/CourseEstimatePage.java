/*
 * Shows the student's score and comment for the current course when the page opens, and sends a
 * new evaluation when the title bar's right element is pressed. Both requests run through
 * AsynCallback: doThread posts JSON with the session key and course id off the UI thread, then
 * passes a code and an optional payload with sendMessage to doUI, which updates the views. A reply
 * whose ErrorCode is not "0" shows the service's ErrorMessage, or a fallback string when that is
 * empty. The submitting flag stops a second submit from starting until the first one's doUI has
 * run.
 */
package elearning.base.course.more.estimate;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.common.App;
import elearning.base.common.config.environment.AppBuildConfig;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import elearning.base.util.asyn.AsynCallback;
import elearning.base.util.parse.ParserJSONUtil;
import elearning.base.util.tips.TipsViewManager;

import org.json.JSONObject;

/**
 * The student's evaluation of the current course: a score of 1 to 5 and a comment, loaded from the
 * school service when the page opens and sent back with the title bar's "提交".
 */
public class CourseEstimatePage extends Page {

	/**
	 * These codes go from doThread to doUI; load uses the first two and submit uses the last two.
	 */
	private static final int LOAD_OK = 0;
	private static final int LOAD_FAILED = 1;
	private static final int SUBMIT_OK = 2;
	private static final int SUBMIT_FAILED = 3;

	/**
	 * Handler() binds to the looper of the thread that builds the page, so doUI runs on that
	 * thread.
	 */
	private Handler handler = new Handler();
	private TextView stateText;
	/** Each score button's id is its score, so the checked id is the score (-1 for none). */
	private RadioGroup scoreGroup;
	private EditText commentEdit;
	/** True while an evaluation is on its way, so a second press does not send it twice. */
	private boolean submitting = false;

	public CourseEstimatePage(CustomActivity customActivity) {
		super(customActivity);
		titleBarStyle = new TitleBarStyle(customActivity.getString(R.string.estimate_title));
		titleBarStyle.rightText = customActivity.getString(R.string.estimate_submit);
		LayoutInflater.from(customActivity).inflate(R.layout.estimate_course, this);
		((TextView) findViewById(R.id.estimate_course_title)).setText(App.currentCourse.title);
		stateText = (TextView) findViewById(R.id.estimate_state);
		scoreGroup = (RadioGroup) findViewById(R.id.estimate_score_group);
		commentEdit = (EditText) findViewById(R.id.estimate_comment);
		// Each button's id equals its score, so check(score) and getCheckedRadioButtonId work with
		// the score directly; for example, a loaded score of 3 checks the third button.
		for (int score = 1; score <= 5; score++) {
			RadioButton button = new RadioButton(customActivity);
			button.setId(score);
			button.setText(customActivity.getString(R.string.estimate_score_item, score));
			scoreGroup.addView(button);
		}
		// The load is started last, after all the views it fills have been found.
		load();
	}

	/**
	 * Shows the evaluation the service holds; a score of 0 means the course was not evaluated yet.
	 */
	private void load() {
		stateText.setText(R.string.estimate_loading);
		new AsynCallback("CourseEstimatePage", handler) {

			@Override
			public void doThread() {
				try {
					JSONObject params = new JSONObject();
					params.put("SessionKey", App.getSessionKey());
					params.put("CourseId", App.getCurCourseId());
					JSONObject json = post("/Estimate/Get", params);
					if (json == null) {
						sendMessage(LOAD_FAILED);
					} else if (!"0".equals(ParserJSONUtil.getString("ErrorCode", json))) {
						sendMessage(LOAD_FAILED, ParserJSONUtil.getString("ErrorMessage", json));
					} else {
						// getJSONObject throws when Data is missing or is not an object, and the
						// catch below turns that into LOAD_FAILED.
						sendMessage(LOAD_OK, json.getJSONObject("Data"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					sendMessage(LOAD_FAILED);
				}
			}

			@Override
			public void doUI(int what, Object obj, Bundle bundle) {
				if (what == LOAD_OK) {
					JSONObject data = (JSONObject) obj;
					int score = ParserJSONUtil.getInt("Score", data);
					// With a score of 0, no button is checked and the comment field stays empty.
					if (score == 0) {
						stateText.setText(R.string.estimate_not_yet);
					} else {
						scoreGroup.check(score);
						commentEdit.setText(ParserJSONUtil.getString("Comment", data));
						stateText.setText(R.string.estimate_done);
					}
				} else {
					// obj is null when sendMessage carried no text, so a bare failure shows the
					// generic message.
					stateText.setText(obj == null || "".equals(obj) ? customActivity.getString(R.string.estimate_load_failed)
							: (String) obj);
				}
			}
		}.run();
	}

	@Override
	public boolean onRightElementPressed() {
		if (submitting) {
			return true;
		}
		// The result is -1 when no score is checked; otherwise it is the score itself, from 1 to
		// 5.
		final int score = scoreGroup.getCheckedRadioButtonId();
		if (score == -1) {
			TipsViewManager.showShortTips(customActivity, customActivity.getString(R.string.estimate_no_score));
			return true;
		}
		// The comment is trimmed, and an empty comment is still sent.
		final String comment = commentEdit.getText().toString().trim();
		// The flag is set before the request starts and is cleared only in doUI, so a failure also
		// allows another try.
		submitting = true;
		new AsynCallback("CourseEstimatePage", handler) {

			@Override
			public void doThread() {
				try {
					JSONObject params = new JSONObject();
					params.put("SessionKey", App.getSessionKey());
					params.put("CourseId", App.getCurCourseId());
					params.put("Score", score);
					params.put("Comment", comment);
					JSONObject json = post("/Estimate/Submit", params);
					if (json == null) {
						sendMessage(SUBMIT_FAILED);
					} else if (!"0".equals(ParserJSONUtil.getString("ErrorCode", json))) {
						sendMessage(SUBMIT_FAILED, ParserJSONUtil.getString("ErrorMessage", json));
					} else {
						sendMessage(SUBMIT_OK);
					}
				} catch (Exception e) {
					e.printStackTrace();
					sendMessage(SUBMIT_FAILED);
				}
			}

			@Override
			public void doUI(int what, Object obj, Bundle bundle) {
				// The flag is reset first, for success and failure alike.
				submitting = false;
				if (what == SUBMIT_OK) {
					stateText.setText(R.string.estimate_done);
					TipsViewManager.showShortTips(customActivity, customActivity.getString(R.string.estimate_submit_success));
				} else {
					TipsViewManager.showShortTips(customActivity, obj == null || "".equals(obj)
							? customActivity.getString(R.string.estimate_submit_failed) : (String) obj);
				}
			}
		}.run();
		return true;
	}

	/**
	 * Posts params as JSON to the service path; the answer's JSON, or null when none came.
	 */
	private JSONObject post(String path, JSONObject params) throws Exception {
		ResponseInfo response = CSInteraction.getInstance().post(AppBuildConfig.URL_UFS + path,
				new UFSParams(UFSParams.ParamType.JSON, params.toString()));
		// responseString is null after a network error or a status other than 200. A
		// RESPONSE_ERROR body is still parsed, so callers read its ErrorCode. A body that is not
		// JSON throws, and the caller's catch handles it.
		return response.responseString == null ? null : new JSONObject(response.responseString);
	}
}

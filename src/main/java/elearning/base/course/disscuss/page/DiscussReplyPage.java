/*
 * Posts the reply typed into replyEdit to the UFS /BBS/Reply endpoint when the title bar's right
 * element is pressed. The request carries the session key, the category and topic ids read from
 * App at send time, and the trimmed text. The posting flag swallows presses while a request is
 * pending, and doUI clears it on either result. On success it shows a tip and goes back only if
 * this page is still current. On failure it shows the server's message or a generic one.
 */
package elearning.base.course.disscuss.page;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.EditText;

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
 * Writes a reply to App.currentBBSTopicOVUFS. The title bar's "发送" posts it and, once the server
 * took it, goes back to DiscussDetailPage, which loads the replies again.
 */
public class DiscussReplyPage extends Page {

	/**
	 * Result codes from doThread to doUI; only POST_OK counts as success.
	 */
	private static final int POST_OK = 0;
	private static final int POST_FAILED = 1;

	private Handler handler = new Handler();
	private EditText replyEdit;
	/** True while a reply is on its way, so a second press does not post it twice. */
	private boolean posting = false;

	public DiscussReplyPage(CustomActivity customActivity) {
		super(customActivity);
		titleBarStyle = new TitleBarStyle(customActivity.getString(R.string.discuss_reply_title));
		titleBarStyle.rightText = customActivity.getString(R.string.discuss_reply_send);
		LayoutInflater.from(customActivity).inflate(R.layout.discuss_reply, this);
		replyEdit = (EditText) findViewById(R.id.discuss_reply_edit);
	}

	@Override
	public boolean onRightElementPressed() {
		// A press while a post is pending does nothing; posting is cleared only in doUI.
		if (posting) {
			return true;
		}
		// Trimmed so whitespace alone counts as empty and is never posted; the trimmed text is
		// what gets sent.
		final String content = replyEdit.getText().toString().trim();
		if (content.length() == 0) {
			TipsViewManager.showShortTips(customActivity, customActivity.getString(R.string.discuss_reply_empty));
			return true;
		}
		// Set before the request starts, so a quick second press already sees it.
		posting = true;
		new AsynCallback("DiscussReplyPage", handler) {

			@Override
			public void doThread() {
				try {
					JSONObject params = new JSONObject();
					params.put("SessionKey", App.getSessionKey());
					params.put("CategoryId", App.currentBBSCategoryUFS.id);
					params.put("TopicId", App.currentBBSTopicOVUFS.id);
					params.put("Content", content);
					ResponseInfo response = CSInteraction.getInstance().post(AppBuildConfig.URL_UFS + "/BBS/Reply",
							new UFSParams(UFSParams.ParamType.JSON, params.toString()));
					if (response.responseString == null) {
						sendMessage(POST_FAILED);
						return;
					}
					JSONObject json = new JSONObject(response.responseString);
					// ErrorCode must be the string "0"; otherwise the server's ErrorMessage
					// becomes obj for the tip.
					if (!"0".equals(ParserJSONUtil.getString("ErrorCode", json))) {
						sendMessage(POST_FAILED, ParserJSONUtil.getString("ErrorMessage", json));
						return;
					}
					sendMessage(POST_OK);
				} catch (Exception e) {
					e.printStackTrace();
					sendMessage(POST_FAILED);
				}
			}

			@Override
			public void doUI(int what, Object obj, Bundle bundle) {
				// Cleared first on both paths, so after a failure the user can press again at
				// once.
				posting = false;
				if (what == POST_OK) {
					TipsViewManager.showShortTips(customActivity, customActivity.getString(R.string.discuss_reply_success));
					// Unless the user already left this page
					if (customActivity.getCurrentPage() == DiscussReplyPage.this) {
						customActivity.back();
					}
				} else {
					// A null or empty server message falls back to discuss_reply_failed, and the
					// typed reply stays in the box for another try.
					TipsViewManager.showShortTips(customActivity, obj == null || "".equals(obj)
							? customActivity.getString(R.string.discuss_reply_failed) : (String) obj);
				}
			}
		}.run();
		return true;
	}
}

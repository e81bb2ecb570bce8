/*
 * Shows a discussion topic with its content and replies, fetched from the UFS service.
 * receiveFocus fills the header from App.currentBBSTopicOVUFS, then doThread posts the session
 * key, the App.currentBBSCategoryUFS id and the topic id to /BBS/GetTopicDetail. The parsed
 * content and replies wait in the callback's own fields until doUI copies them into the list the
 * adapter reads. A state line in the header shows loading, no replies, or an error.
 */
package elearning.base.course.disscuss.page;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.common.App;
import elearning.base.common.config.environment.AppBuildConfig;
import elearning.base.common.view.RowAdapter;
import elearning.base.course.bbs.model.BBSForumUFS;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import elearning.base.util.asyn.AsynCallback;
import elearning.base.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * App.currentBBSTopicOVUFS with its content and replies. The title bar's "回复" opens
 * DiscussReplyPage (1413); the replies are loaded again when that page closes.
 */
public class DiscussDetailPage extends Page {

	/**
	 * A LOAD_FAILED message may carry the server's ErrorMessage as obj; doUI shows that text when
	 * it is not empty.
	 */
	private static final int LOAD_OK = 0;
	private static final int LOAD_FAILED = 1;

	private Handler handler = new Handler();
	private TextView topicTitle;
	private TextView topicInfo;
	private TextView topicContent;
	private TextView stateText;
	/**
	 * The list given to the adapter; doUI changes it only by clear and addAll, so the adapter
	 * keeps reading the same list.
	 */
	private List<BBSForumUFS.BBSReply> replies = new ArrayList<BBSForumUFS.BBSReply>();
	private RowAdapter<BBSForumUFS.BBSReply> adapter = new RowAdapter<BBSForumUFS.BBSReply>(replies,
			R.layout.discuss_reply_item) {

		@Override
		protected void bind(View row, BBSForumUFS.BBSReply reply) {
			((TextView) row.findViewById(R.id.discuss_reply_item_info)).setText(customActivity.getString(
					R.string.discuss_reply_info, reply.author, reply.createdTime));
			((TextView) row.findViewById(R.id.discuss_reply_item_content)).setText(reply.content);
		}
	};

	public DiscussDetailPage(CustomActivity customActivity) {
		super(customActivity);
		titleBarStyle = new TitleBarStyle(customActivity.getString(R.string.discuss_detail_title));
		titleBarStyle.rightText = customActivity.getString(R.string.discuss_detail_reply);
		LayoutInflater inflater = LayoutInflater.from(customActivity);
		inflater.inflate(R.layout.discuss_detail, this);
		// The header is added as a non-selectable row, so taps on it are not taken as taps on a
		// reply; it is added before setAdapter, which older Android versions require.
		View header = inflater.inflate(R.layout.discuss_detail_header, null);
		topicTitle = (TextView) header.findViewById(R.id.discuss_detail_topic_title);
		topicInfo = (TextView) header.findViewById(R.id.discuss_detail_topic_info);
		topicContent = (TextView) header.findViewById(R.id.discuss_detail_topic_content);
		stateText = (TextView) header.findViewById(R.id.discuss_detail_state);
		ListView listView = (ListView) findViewById(R.id.discuss_reply_list);
		listView.addHeaderView(header, null, false);
		listView.setAdapter(adapter);
	}

	@Override
	public void receiveFocus() {
		// App.currentBBSTopicOVUFS must be set before the page gains focus; it is also captured
		// for doThread.
		final BBSForumUFS.BBSTopicOverview topic = App.currentBBSTopicOVUFS;
		topicTitle.setText(topic.title);
		topicInfo.setText(customActivity.getString(R.string.discuss_reply_info, topic.author, topic.createdTime));
		// Made visible again each time, since a previous successful load may have hidden it.
		stateText.setVisibility(View.VISIBLE);
		stateText.setText(R.string.discuss_loading);
		new AsynCallback("DiscussDetailPage", handler) {

			// A new callback is made on each focus, so these start empty and hold only this load's
			// result.
			private String content;
			private List<BBSForumUFS.BBSReply> list = new ArrayList<BBSForumUFS.BBSReply>();

			@Override
			public void doThread() {
				try {
					JSONObject params = new JSONObject();
					params.put("SessionKey", App.getSessionKey());
					params.put("CategoryId", App.currentBBSCategoryUFS.id);
					params.put("TopicId", topic.id);
					ResponseInfo response = CSInteraction.getInstance().post(AppBuildConfig.URL_UFS + "/BBS/GetTopicDetail",
							new UFSParams(UFSParams.ParamType.JSON, params.toString()));
					// No response text is a failure without a message, so doUI falls back to the
					// generic text.
					if (response.responseString == null) {
						sendMessage(LOAD_FAILED);
						return;
					}
					JSONObject json = new JSONObject(response.responseString);
					// Any ErrorCode other than the string "0" counts as a failure.
					if (!"0".equals(ParserJSONUtil.getString("ErrorCode", json))) {
						sendMessage(LOAD_FAILED, ParserJSONUtil.getString("ErrorMessage", json));
						return;
					}
					// A missing Data or Replies throws, which lands in the catch as a failure
					// without a message.
					JSONObject data = json.getJSONObject("Data");
					content = ParserJSONUtil.getString("Content", data);
					JSONArray array = data.getJSONArray("Replies");
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						BBSForumUFS.BBSReply reply = new BBSForumUFS.BBSReply();
						reply.author = ParserJSONUtil.getString("Author", item);
						reply.createdTime = ParserJSONUtil.getString("CreatedTime", item);
						reply.content = ParserJSONUtil.getString("Content", item);
						list.add(reply);
					}
					// No obj is sent; doUI reads the result from the fields.
					sendMessage(LOAD_OK);
				} catch (Exception e) {
					e.printStackTrace();
					sendMessage(LOAD_FAILED);
				}
			}

			@Override
			public void doUI(int what, Object obj, Bundle bundle) {
				if (what == LOAD_OK) {
					topicContent.setText(content);
					// Replacing the whole list keeps a reload, such as one after a reply, from
					// showing replies twice.
					replies.clear();
					replies.addAll(list);
					adapter.notifyDataSetChanged();
					if (replies.isEmpty()) {
						stateText.setText(R.string.discuss_detail_no_reply);
					} else {
						stateText.setVisibility(View.GONE);
					}
				} else if (obj == null || "".equals(obj)) {
					// A null or empty message shows discuss_load_failed; any other message is
					// shown as the server sent it.
					stateText.setText(R.string.discuss_load_failed);
				} else {
					stateText.setText((String) obj);
				}
			}
		}.run();
	}

	@Override
	public boolean onRightElementPressed() {
		customActivity.openNewPage(1413);
		// Returning true marks the press as handled.
		return true;
	}
}

/*
 * Shows the topic list of the current course's discussion board, fetched again from the UFS
 * /BBS/GetTopics endpoint with the session key and course id on each receiveFocus. The callback's
 * doThread parses the category and topic overviews into its own fields. Its doUI then publishes
 * them and swaps them into the list that backs the row adapter. Because stateText is the list
 * view's empty view, it serves as the loading, empty and error line.
 */
package elearning.base.course.disscuss.page;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.common.App;
import elearning.base.common.config.environment.AppBuildConfig;
import elearning.base.common.view.RowAdapter;
import elearning.base.course.bbs.model.BBSCategoryUFS;
import elearning.base.course.bbs.model.BBSForumUFS;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import elearning.base.util.asyn.AsynCallback;
import elearning.base.util.parse.ParserJSONUtil;
import elearning.base.util.tips.TipsViewManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The discussion topics of the current course's board. Loading sets App.currentBBSCategoryUFS; a
 * tap on a topic sets App.currentBBSTopicOVUFS and opens DiscussDetailPage (1411).
 */
public class DiscussPage extends Page {

	/**
	 * Codes passed from doThread to doUI through sendMessage; doUI treats anything but LOAD_OK as
	 * a failure.
	 */
	private static final int LOAD_OK = 0;
	private static final int LOAD_FAILED = 1;

	private Handler handler = new Handler();
	private TextView stateText;
	/**
	 * Backing list of the adapter; it changes only in doUI and is always followed by
	 * notifyDataSetChanged.
	 */
	private List<BBSForumUFS.BBSTopicOverview> topics = new ArrayList<BBSForumUFS.BBSTopicOverview>();
	private RowAdapter<BBSForumUFS.BBSTopicOverview> adapter = new RowAdapter<BBSForumUFS.BBSTopicOverview>(topics,
			R.layout.discuss_topic_item) {

		// The info line formats author, creation time and reply count through discuss_topic_info,
		// so those three arguments must match its placeholders in order.
		@Override
		protected void bind(View row, BBSForumUFS.BBSTopicOverview topic) {
			((TextView) row.findViewById(R.id.discuss_topic_item_title)).setText(topic.title);
			((TextView) row.findViewById(R.id.discuss_topic_item_info)).setText(customActivity.getString(
					R.string.discuss_topic_info, topic.author, topic.createdTime, topic.replyCount));
		}
	};

	public DiscussPage(CustomActivity customActivity) {
		super(customActivity);
		title = customActivity.getString(R.string.discuss_title);
		LayoutInflater.from(customActivity).inflate(R.layout.discuss_topics, this);
		stateText = (TextView) findViewById(R.id.discuss_state);
		ListView listView = (ListView) findViewById(R.id.discuss_topic_list);
		// With no rows the list shows stateText instead, which is why every loading, empty and
		// error text is set on it.
		listView.setEmptyView(stateText);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes topics directly, since the adapter shows that list in order
				// with nothing added; the topic is stored before the page opens.
				App.currentBBSTopicOVUFS = topics.get(position);
				DiscussPage.this.customActivity.openNewPage(1411);
			}
		});
	}

	/**
	 * Loads the topics again on every focus, so reply counts are fresh when coming back.
	 */
	@Override
	public void receiveFocus() {
		// Visible only while the list is empty; rows from an earlier load stay on screen during
		// the reload.
		stateText.setText(R.string.discuss_loading);
		new AsynCallback("DiscussPage", handler) {

			// Each receiveFocus builds a new callback, so category and list start empty for every
			// load.
			private BBSCategoryUFS category;
			private List<BBSForumUFS.BBSTopicOverview> list = new ArrayList<BBSForumUFS.BBSTopicOverview>();

			@Override
			public void doThread() {
				try {
					JSONObject params = new JSONObject();
					params.put("SessionKey", App.getSessionKey());
					params.put("CourseId", App.getCurCourseId());
					ResponseInfo response = CSInteraction.getInstance().post(AppBuildConfig.URL_UFS + "/BBS/GetTopics",
							new UFSParams(UFSParams.ParamType.JSON, params.toString()));
					if (response.responseString == null) {
						sendMessage(LOAD_FAILED);
						return;
					}
					JSONObject json = new JSONObject(response.responseString);
					// ErrorCode is compared as the string "0"; any other value fails and the
					// server's ErrorMessage goes to doUI as obj.
					if (!"0".equals(ParserJSONUtil.getString("ErrorCode", json))) {
						sendMessage(LOAD_FAILED, ParserJSONUtil.getString("ErrorMessage", json));
						return;
					}
					// getJSONObject and getJSONArray throw on a missing Data, Category or Topics
					// key, which the catch below turns into LOAD_FAILED.
					JSONObject data = json.getJSONObject("Data");
					JSONObject categoryJson = data.getJSONObject("Category");
					category = new BBSCategoryUFS();
					category.id = ParserJSONUtil.getString("Id", categoryJson);
					category.name = ParserJSONUtil.getString("Name", categoryJson);
					JSONArray array = data.getJSONArray("Topics");
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						BBSForumUFS.BBSTopicOverview topic = new BBSForumUFS.BBSTopicOverview();
						topic.id = ParserJSONUtil.getString("Id", item);
						topic.title = ParserJSONUtil.getString("Title", item);
						topic.author = ParserJSONUtil.getString("Author", item);
						topic.createdTime = ParserJSONUtil.getString("CreatedTime", item);
						topic.replyCount = ParserJSONUtil.getInt("ReplyCount", item);
						list.add(topic);
					}
					sendMessage(LOAD_OK);
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, a malformed body included, fails without a message, so doUI
					// shows the generic text.
					sendMessage(LOAD_FAILED);
				}
			}

			@Override
			public void doUI(int what, Object obj, Bundle bundle) {
				// On success the old topics are replaced wholesale; the empty text is seen only if
				// the new list has no rows.
				if (what == LOAD_OK) {
					App.currentBBSCategoryUFS = category;
					topics.clear();
					topics.addAll(list);
					adapter.notifyDataSetChanged();
					stateText.setText(R.string.discuss_empty);
				} else {
					// The server's own message when it gave one
					String message = obj == null || "".equals(obj) ? customActivity.getString(R.string.discuss_load_failed)
							: (String) obj;
					// On failure the earlier topics are kept, and a short tip repeats the message
					// because the empty view is hidden while rows exist.
					stateText.setText(message);
					TipsViewManager.showShortTips(customActivity, message);
				}
			}
		}.run();
	}
}

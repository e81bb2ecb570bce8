/*
 * Shows one pushed message in a detail layout that starts on its empty view. Two routes reach
 * show(): the static message field is read once in onCreate for a message set before this screen
 * existed, and the handler registered with MainActivity.instance receives later ones as what 0.
 * The handler is unregistered again in onDestroy.
 */
package elearning.base.more.push;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.MainActivity;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import elearning.base.util.DateUtil;
import elearning.entity.LineMessage;

/**
 * The notification tab: shows the last pushed message, which MainActivity sets in message and
 * sends to the handler registered here.
 */
public class NotificationActivity extends CustomActivity {

	/**
	 * Static and read only in onCreate, so a message set before this screen is created is still
	 * shown on first open.
	 */
	public static LineMessage message;

	private View detailView;
	private View emptyView;
	private TextView titleText;
	private TextView timeText;
	private TextView contentText;

	/** what 0: obj is a LineMessage to show. */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				show((LineMessage) msg.obj);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Page page = new Page(this);
		page.title = "通知";
		LayoutInflater.from(this).inflate(R.layout.notification_detail, page);
		detailView = page.findViewById(R.id.notification_detail);
		emptyView = page.findViewById(R.id.notification_empty);
		titleText = (TextView) page.findViewById(R.id.notification_title);
		timeText = (TextView) page.findViewById(R.id.notification_time);
		contentText = (TextView) page.findViewById(R.id.notification_content);
		openNewPage(page);

		// Registering before reading the stored message lets every push from this point on reach
		// the screen through the handler.
		MainActivity.instance.registerNtfHandler(handler);
		if (message != null) {
			show(message);
		}
	}

	private void show(LineMessage lineMessage) {
		titleText.setText(lineMessage.title);
		// A push without "publish_time" carries 0: no time is shown then.
		timeText.setText(lineMessage.publishedTime == 0 ? "" : DateUtil.getDateTimeFromMillis(lineMessage.publishedTime));
		contentText.setText(lineMessage.content);
		// Each call switches from the empty view to the detail view, so repeated messages simply
		// overwrite the shown fields.
		emptyView.setVisibility(View.GONE);
		detailView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		MainActivity.instance.unRegisterNtfHandler();
		super.onDestroy();
	}
}

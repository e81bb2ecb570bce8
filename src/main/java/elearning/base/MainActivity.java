/*
 * Hosts the app's tabbed main screen as an ActivityGroup. Each tab id maps to a child activity,
 * and that child's window decor is placed into one container, while a shared title bar forwards
 * its presses to whichever child is current. Startup loads configuration, registers a connectivity
 * receiver and runs the updater. Push-message intents, whether they arrive at creation or later,
 * are routed to the notification tab and handed to a registered handler, or held and retried until
 * one registers. Back needs two presses to exit, and finish, logout and the exit dialog all tear
 * down shared static state.
 */
package elearning.base;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.feifanuniv.elearningmain.R;

import config.CourseFactory;

import elearning.MaintainService;
import elearning.base.common.App;
import elearning.base.common.config.environment.AppBuildConfig;
import elearning.base.common.config.features.AppConfig;
import elearning.base.common.config.features.parse.ConfigGetter;
import elearning.base.course.MyCourseActivity;
import elearning.base.course.task.MyTaskActivity;
import elearning.base.eduwork.MyWorkActivity;
import elearning.base.framework.common.network.NetworkReceiver;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.tabview.TabItemContainer;
import elearning.base.framework.ui.titlebar.TitleBar;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import elearning.base.login.LoginActivity;
import elearning.base.more.MoreActivity;
import elearning.base.more.mobileschool.MobileSchoolActivity;
import elearning.base.more.push.NotificationActivity;
import elearning.base.more.setting.SettingManager;
import elearning.base.more.update.Updater;
import elearning.base.util.Utiles;
import elearning.base.util.cache.TempCache;
import elearning.base.util.cache.UserCache;
import elearning.base.util.cache.UserReqCache;
import elearning.base.util.dialog.DialogListener;
import elearning.base.util.dialog.DialogUtil;
import elearning.base.util.download.DownloadUtil;
import elearning.data.EventManager;
import elearning.entity.LineMessage;

import java.util.Timer;
import java.util.TimerTask;

import org.emdev.BaseDroidApp;

public class MainActivity extends ActivityGroup {

	/**
	 * Public static handle to the most recently created instance, assigned in onCreate.
	 */
	public static MainActivity instance;

	private TitleBar titleBar;
	public LinearLayout container;

	public TabItemContainer tabItemContainer;
	/**
	 * Last push intent shown; once set, getIntent(int) copies its "id" extra into every tab intent
	 * it builds afterwards.
	 */
	private Intent receiveIntent = null; 
	/**
	 * Tab ids: each value is both the key of the child activity in the local activity manager and
	 * the selector in getIntent(int); FLAG_QINGSHU_HELPER has no case there, so getIntent returns
	 * null for it.
	 */
	public static final int FLAG_MY_COURSE = 1;
	public static final int FLAG_MY_WORK = 2;
	public static final int FLAG_MORE = 8;
	public static final int FLAG_NOTIFICATION = 10;
	public static final int FLAG_TASK = 11;
	public static final int FLAG_MOBILE_SCHOOL = 12;
	public static final int FLAG_QINGSHU_HELPER = 5;

    /**
     * Receiver of push messages, set by registerNtfHandler; while it is null, messages go through
     * mPandingHandler instead.
     */
    private Handler mNtfHandler;
    // Holds push messages back until a notification handler has been registered
    private Handler mPandingHandler = new Handler(){
        // Re-posts through sendNtfMessage, so a held message loops on a one-second delay until a
        // handler is registered. A copy is sent because the looper recycles msg once this method
        // returns.
        public void handleMessage(android.os.Message msg) {
            sendNtfMessage(Message.obtain(msg));
        };
    };
	
    public void registerNtfHandler(Handler handler){
        mNtfHandler = handler;
    }
    
    /**
     * After this call, new messages are held and retried again rather than delivered.
     */
    public void unRegisterNtfHandler(){
        mNtfHandler = null;
    }
    
	@Override
	protected void onNewIntent(Intent intent)	{
		super.onNewIntent(intent);
		showPushIntent(intent);
	}

    /**
     * Returns true only for the push-detail action; null intents, intents without an action and
     * other actions are ignored.
     */
    private boolean showPushIntent(Intent intent) {
        boolean ret = false;
        if(intent!=null && intent.getAction()!=null && intent.getAction().equals("elearning.PUSH_MESSAGE_DETAIL_RECEIVER")){
            
            // Kept so that tab intents built later by getIntent(int) carry this message's id.
            receiveIntent = intent;

            // If the notification page is already current, it is started again through
            // openActivity; otherwise the tab container is asked to press the notification tab.
            if((getCurrentActivity() instanceof elearning.base.more.push.NotificationActivity)){
                openActivity(MainActivity.FLAG_NOTIFICATION);
            }else{
                tabItemContainer.setPressed(MainActivity.FLAG_NOTIFICATION);
            }  
            
            // Missing extras default to id 0, unread, and publish time 0. The message is both
            // stored in NotificationActivity's static field and sent as msg.obj with what = 0.
            LineMessage lineMessage=new LineMessage();
            lineMessage.id=intent.getIntExtra("id", 0);
            lineMessage.content=intent.getStringExtra("content");
            lineMessage.title=intent.getStringExtra("title");
            lineMessage.hasRead=intent.getBooleanExtra("hasRead", false);
            lineMessage.publishedTime=intent.getLongExtra("publish_time", 0);
            elearning.base.more.push.NotificationActivity.message=lineMessage;
            
            Message msg = new Message();
            msg.what = 0;
            msg.obj = lineMessage;

            sendNtfMessage(msg);
            
            ret = true;
        }
        return ret;
    }
	
    /**
     * Example: a push that arrives before the notification page registers its handler is posted to
     * mPandingHandler for 1000 ms, then retried each second until mNtfHandler is non-null.
     */
    private void sendNtfMessage(Message msg){
        if(mNtfHandler == null)
            mPandingHandler.sendMessageDelayed(msg, 1000);
        else
            mNtfHandler.sendMessage(msg);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		
		 // The config stream getter is installed before AppConfig is constructed, and initView,
		 // which reads AppConfig.getTabItems(), runs only after both.
		 AppConfig.setConfigXmlInputStreamGetter(new ConfigGetter());
		 
		 registerNetwork();

		 new AppBuildConfig(MainActivity.this);
		 
		 new MaintainService().connect(MainActivity.this);
		 
		 new AppConfig(MainActivity.this);
		 
		 EventManager.getInstance().onAppStart();
		 
		setContentView(R.layout.main);
		initView();
		new Updater(MainActivity.this).run();
	}

	private NetworkReceiver networkReceiver;

	/**
	 * The receiver stays registered until finish() unregisters it.
	 */
	private void registerNetwork() {
		networkReceiver = new NetworkReceiver();

		IntentFilter networkActionFilter = new IntentFilter();
		networkActionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		registerReceiver(networkReceiver, networkActionFilter);
	}

	/**
	 * Returns 0 until the title bar has been laid out.
	 */
	public int getTitleBarHeigh() {
		return titleBar.getHeight();
	}

	public void setTitleBarState(boolean isShow) {
		titleBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}



	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		// Each title-bar event is forwarded to the current child activity, which is cast to
		// CustomActivity, so every page hosted in the container must extend it; with no current
		// child the event is dropped.
		titleBar.setElementPressedListener(new TitleBar.ElementPressedListener() {

			@Override
			public void leftPressed() {
				CustomActivity customActivity = (CustomActivity) getCurrentActivity();
				if (null == customActivity) {
					return;
				}
				customActivity.onLeftElementPressed();
			}

			@Override
			public void rightPressed() {
				CustomActivity customActivity = (CustomActivity) getCurrentActivity();
				if (null == customActivity) {
					return;
				}
				customActivity.onRightElementPressed();
			}

			@Override
			public void dropPressed() {
				CustomActivity customActivity = (CustomActivity) getCurrentActivity();
				if (null == customActivity) {
					return;
				}
				customActivity.onRightDropDown();
			}

			@Override
			public void editChanged(CharSequence s) {
				CustomActivity customActivity = (CustomActivity) getCurrentActivity();
				if (null == customActivity) {
					return;
				}
				customActivity.onEditChanged(s);
			}
		});

		container = (LinearLayout) findViewById(R.id.container);
		
		initTabItemContainer();

	}

	/**
	 * The change listener is attached only on the first call, but init runs on every call, so
	 * calling this again rebuilds the tabs from the current AppConfig tab items.
	 */
	public void initTabItemContainer() {
		if(tabItemContainer==null){
			tabItemContainer = (TabItemContainer) findViewById(R.id.tabItemContainer);
			tabItemContainer
					.setOnTabChangedListener(new TabItemContainer.OnTabChangedListener() {

						@Override
						public void changed(int tabItemId) {
							openActivity(tabItemId);
						}
					});
		}
		tabItemContainer.init(AppConfig.getTabItems());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A push intent that launched the screen is handled here on resume, after initView has
		// created the tab container that showPushIntent uses.
		if(showPushIntent(getIntent())){
			// Shown once: a later resume must not open the same push again.
			setIntent(new Intent());
		}
	}

	public void openActivity(int flag) {
		openActivity(flag, null);
	}

	/**
	 * Each tab id names one child in the local activity manager. The child's decor view replaces
	 * whatever the container held and fills it. When no explicit intent is given, one is built by
	 * getIntent(int).
	 */
	public void openActivity(int flag, Intent intent) {

		container.removeAllViews();

		container.addView(
				getLocalActivityManager()
						.startActivity(flag + "",
								null == intent ? getIntent(flag) : intent)
						.getDecorView(), new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));

	}

	/**
	 * Destroys the course, work, more, notification and task children by their ids, so that their
	 * next start creates fresh pages; loginout calls this before the login screen starts.
	 */
	public void destoryActivityOnLoginOut() {

		getLocalActivityManager().destroyActivity(FLAG_MY_COURSE + "", true);
		getLocalActivityManager().destroyActivity(FLAG_MY_WORK + "", true);
		getLocalActivityManager().destroyActivity(FLAG_MORE + "", true);
		getLocalActivityManager()
				.destroyActivity(FLAG_NOTIFICATION + "", true);
		getLocalActivityManager().destroyActivity(FLAG_TASK + "", true);

	}

	private Intent getIntent(int flag) {
		Intent intent = new Intent();
		// REORDER_TO_FRONT is set on every tab intent; an unlisted flag makes the method return
		// null instead.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		if(receiveIntent!=null){
			intent.putExtra("id", receiveIntent.getIntExtra("id", 0));
		}
		
		switch (flag) {
		case FLAG_MY_COURSE:
			intent.setClass(this, MyCourseActivity.class);
			break;
		case FLAG_MY_WORK:
			intent.setClass(this, MyWorkActivity.class);
			break;
		case FLAG_MORE:
			intent.setClass(this, MoreActivity.class);
			break;
		case FLAG_NOTIFICATION:
			intent.setClass(this, NotificationActivity.class);
			break;
		case FLAG_TASK:
			intent.setClass(this, MyTaskActivity.class);
			break;
		case FLAG_MOBILE_SCHOOL:
			intent.setClass(this, MobileSchoolActivity.class);
			break;
		default:
			intent = null;
			break;
		}

		return intent;
	}

	/**
	 * Confirming clears the selected course resource, the download and course state, and reports
	 * app close before finishing; finish() then runs its own teardown, which repeats those steps.
	 */
	public void showCloseDialog() {
		DialogUtil dialogUtil = new DialogUtil(MainActivity.this);

		dialogUtil.setMessage("要退出吗？");
		dialogUtil.setPositiveButton("退出");
		dialogUtil.setCancelButton("取消");

		dialogUtil.setDialogListener(new DialogListener() {

			@Override
			public void positive(Dialog dialog) {
				dialog.cancel();

				App.eLearning = null;
				
				DownloadUtil.destory();

				CourseFactory.destory();
				
				EventManager.getInstance().onAppClose();
								
				MainActivity.this.finish();
				
			}

			@Override
			public void cancel(Dialog dialog) {
				dialog.cancel();

			}
		});

		dialogUtil.showDialog();
	}

	public void changeTitleBarStyle(TitleBarStyle titleBarStyle) {
		titleBar.updateTitleBar(titleBarStyle);
	}

	@Override
	public Activity getCurrentActivity() {
		return super.getCurrentActivity();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		Activity activity = getCurrentActivity();
		if ((activity == null || !activity.onKeyDown(keyCode, event))) {

			if (keyCode == KeyEvent.KEYCODE_BACK)
				back();
			else
				ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Double-press exit state: isExit marks that one back press is waiting for a second, and the
	 * timer task clears it after 2000 ms.
	 */
	private boolean isExit = false;
	private boolean hasTask = false;
	Timer exitTimer = new Timer();
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			isExit = false;
			hasTask = true;
		}
	};

	/**
	 * Example: a back press at 0 s shows the toast and schedules the reset; a second press at 1.5
	 * s finishes. After the task has run at 2 s, a press at 3 s only shows the toast again.
	 */
	private void back() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			if (!hasTask) {
				exitTimer.schedule(task, 2000);
			}
		} else {
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		try {
			App.eLearning = null;
			
			DownloadUtil.destory();

			CourseFactory.destory();
			
			SettingManager.destory();
			
			EventManager.getInstance().onAppClose();

			unregisterReceiver(networkReceiver);
			
			NetworkReceiver.clear();

			((BaseDroidApp) getApplication()).exit();
		} catch (Exception e) {
		}
	}

	/**
	 * Clears caches, user state and app data, destroys the tab children and cancels notifications
	 * before starting the login screen; the closing finish() also runs its own teardown.
	 */
	public void loginout() {
		
		UserCache.clearAllCache();
		UserReqCache.clearAll();
		TempCache.clear();
		DownloadUtil.destory();
		App.loginout(this);
		Utiles.clearApplicationData(this);
		destoryActivityOnLoginOut();
		cancelNotification();
		Intent intent = new Intent(MainActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void cancelNotification(){
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}

	public void showTab() {
		// The null check allows calls before initView has created the container.
		if (tabItemContainer != null) {
			if (View.GONE == tabItemContainer.getVisibility()) {
				tabItemContainer.setVisibility(View.VISIBLE);
			}
		} 
	}

	public void hideTab() {
		if (tabItemContainer != null) {
			if (tabItemContainer.getVisibility() == View.VISIBLE) {
				tabItemContainer.setVisibility(View.GONE);
			}
		} 
	}
	
	/**
	 * Example: on a mobile connection with the Wi-Fi-only setting on and a download indicator
	 * present, downloads are stopped; when Wi-Fi is available, nothing happens.
	 */
	public void onNetworkStatusChanged(){
		
		if(!NetworkReceiver.isNetworkAvailable() || NetworkReceiver.isMobile()){
			if(SettingManager.getIntance(this).isDownloadFileOnlyWifi() && DownloadUtil.hasDownloadIndicator()){
				DownloadUtil.stop();
			}
		}
	}
}

/*
 * Drives the launch screen. init sets up the app and creates a home-screen shortcut on the first
 * run. It then registers a connectivity receiver that shows a toast with the current network type,
 * shows a zoomed background image, and schedules a move to the next activity. The receiver reports
 * through mNetHandler, while gotoHandler fires passPage after the delay worked out in gotoCommand.
 * passPage opens MainActivity or LoginActivity and finishes this activity; destory must run only
 * after init, since it unregisters the receiver that registerNet created.
 */
package elearning.base.launching;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.feifanuniv.elearningmain.R;

import elearning.base.MainActivity;
import elearning.base.common.App;
import elearning.base.common.config.environment.AppBuildConfig;
import elearning.base.framework.common.network.NetworkStateReceiver;
import elearning.base.framework.logic.BaseLogic;
import elearning.base.login.LoginActivity;
import elearning.base.login.logic.LoginControler;
import elearning.base.util.ShortCutHelp;
import elearning.base.util.cache.GlobalCache;
import elearning.base.util.cache.UserReqCache;

import java.io.InputStream;
import java.util.Date;

public class LaunchingControler extends BaseLogic implements ILaunchingControler {

    private static final String TAG = "LaunchingControler";

    public Activity activity;

    /** 保存图片的视图 数据字段 */
    public RelativeLayout mRelativeLayout;

    /** 动画时长 */
    public final static int AnimationDuration = 2000;

    /** 程序启动时间 */
    public long startTime = 0;

    /** 参数设置和 存储位置 */
    public static final String PREFERENCES_APP = "ELearning";

    /**
     * Created in registerNet and cleared in destory; getNetState reads its state, so it must be
     * non-null whenever mNetHandler gets a message.
     */
    private NetworkStateReceiver mNetworkReceiver;

    /**
     * Every message from the receiver, whatever its content, just shows a toast with the current
     * network state.
     */
    private Handler mNetHandler = new Handler() {
        public void handleMessage(Message msg) {
            Log.i(TAG, "handleMessage------>");
            showNetState();
        };
    };

    public LaunchingControler(Activity activity) {
        this.activity = activity;
        // The new instance is discarded, so only what its constructor does with the activity
        // matters here.
        new AppBuildConfig(activity);
    }

    @Override
    public void destory() {
        activity.unregisterReceiver(mNetworkReceiver);
        mNetworkReceiver = null;
    }

    @Override
    public void init() {
        App.init(activity);
        // The flag defaults to true until createShortCut stores false, so the shortcut is
        // attempted on the first launch only.
        if (isFirstTime()) {
            createShortCut();
        }
        registerNet();
        // gotoCommand must follow showAnimation, because it measures elapsed time from the
        // startTime set there.
        showAnimation();
        gotoCommand();
    }

    private void createShortCut() {
        ShortCutHelp.addShortCutIfUnExist(activity, R.string.app_name,
                R.drawable.ic_launcher, activity.getClass());
        GlobalCache.cacheBoolean("first_enter", false);
    }

    private boolean isFirstTime() {
        return GlobalCache.getBoolean("first_enter", true);
    }

    private boolean isActivate() {
        return UserReqCache.getBoolean(PREFERENCES_APP,
                "isActivated");
    }

    /** 设置启动图片 */
    protected void setBackGround() throws Exception {
        mRelativeLayout = new RelativeLayout(activity);
        InputStream is = activity.getResources().openRawResource(R.raw.launching);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // Sample size 1 decodes the image at full size with no downscaling.
        options.inSampleSize = 1;
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        is.close();
        mRelativeLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    /** 显示动画 */
    private void showAnimation() {
        /** 绘制启动页背景图 */
        try {
            // mRelativeLayout is assigned before the resource is opened, so a decode failure is
            // only printed and still leaves a view without background for setContentView.
            setBackGround();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.setContentView(mRelativeLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        /** 放大效果动画 */
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.launch_zoom);
        animation.setDuration(AnimationDuration);
        mRelativeLayout.setAnimation(animation);

        // Marks when the animation started; gotoCommand subtracts this to shorten the remaining
        // wait.
        startTime = new Date().getTime();
    }

    private void registerNet() {
        mNetworkReceiver = new NetworkStateReceiver(mNetHandler);
        IntentFilter networkActionFilter = new IntentFilter();
        networkActionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(mNetworkReceiver, networkActionFilter);
    }

    private void showNetState() {
        String result = getNetState();
        Toast toast = new Toast(activity);
        View view = LayoutInflater.from(activity).inflate(
                R.layout.launching_toast, null);

        toast.setView(view);
        TextView text = (TextView) view.findViewById(R.id.toast_text);
        text.setText(result);
        toast.show();
    }

    private String getNetState() {
        // Codes 0, 1 and 2 map to no network, WIFI and mobile; any other value keeps the
        // unknown-network text.
        int current = mNetworkReceiver.getNetworkState();
        String result = "当前为未知网络";
        if (current == 0) {
            result = "当前无网络";
        } else if (current == 1) {
            result = "当前为WIFI网络";
        } else if (current == 2) {
            result = "当前为移动网络";
        }
        return result;
    }

    private void gotoCommand() {
        // If 500 ms have passed since startTime, delayTime becomes 2000 - 500 = 1500; after more
        // than 2000 ms it is 0 and the next page opens at once.
        long duration = ((int) (new Date().getTime() - startTime));
        long delayTime = AnimationDuration;
        if (duration > AnimationDuration) {
            delayTime = 0;
        } else {
            delayTime = delayTime - duration;
        }
        gotoHandler.sendEmptyMessageDelayed(0, delayTime);
    }

    /**
     * Overriding dispatchMessage instead of handleMessage sends any message, including the empty
     * message 0, straight to passPage.
     */
    private Handler gotoHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            passPage();
        }
    };

    public void passPage() {
        Class<?> cls;
        // A cached user goes to MainActivity if the activation flag is stored or the school type
        // is ZSDX, ZGNY or JSKF; otherwise, including when App.user is null, the login screen
        // opens.
        if (App.user != null && (isActivate()
                    || App.schoolType == App.SchoolType.ZSDX
                    || App.schoolType == App.SchoolType.ZGNY
                    || App.schoolType == App.SchoolType.JSKF)) {
            cls = MainActivity.class;
            LoginControler.getInstance(activity.getApplicationContext()).setChooseSchoolState();
        } else {
            cls = LoginActivity.class;
        }
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
        // Finishing takes the launch screen off the back stack, so Back from the next page does
        // not return here.
        activity.finish();
    }

}

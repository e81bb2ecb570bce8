/*
 * Screen where the user enters an activation code and submits it through the shared
 * LoginControler. onCreate registers mHandler with the controller and a connectivity receiver with
 * the system, and onDestroy removes both. Results come back as messages to mHandler, which updates
 * the hint text and button label or, on success, closes the screen. The overridden finish always
 * sets result code 1010 with a hasActived extra, so the caller learns whether activation
 * succeeded.
 */
package elearning.base.login.active.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.framework.common.network.NetworkReceiver;
import elearning.base.framework.ui.titlebar.TitleBar;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import elearning.base.login.logic.LoginControler;
import elearning.base.util.dialog.DialogListener;
import elearning.base.util.dialog.DialogUtil;
import elearning.base.util.tips.TipsViewManager;

public class ActiveAcitivity extends Activity implements View.OnClickListener {
	private TitleBar mTitleBar;
    private Button mActiveBtn, mTryBtn;
    private TextView mErrorMsg, mPhone;
    private EditText mActiveCode;
    private LoginControler mLoginControler;
    /**
     * Set only by the success message; finish copies it into the result.
     */
    private boolean hasActived = false;

    private NetworkReceiver mNetworkReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is a shared instance built from the application context, so the handler
        // added here must be removed in onDestroy or it keeps receiving messages after this screen
        // is gone.
        mLoginControler = LoginControler.getInstance(this.getApplicationContext());
        mLoginControler.addHandler(mHandler);
        initView();
        registerNet();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate; unregisterReceiver throws for a receiver
        // that was never registered, so it must stay paired with registerNet.
        mLoginControler.removeHandler(mHandler);
        unregisterReceiver(mNetworkReceiver);
    }
    
    private void registerNet() {
        mNetworkReceiver = new NetworkReceiver();
        IntentFilter networkActionFilter = new IntentFilter();
        networkActionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 网络状态改变
        registerReceiver(mNetworkReceiver, networkActionFilter);
    }
    
    private void initView() {
        bindView();
        initTitleBar();
        registeListener();
    }
    private void bindView() {
        setContentView(R.layout.active);
        mTitleBar = (TitleBar) this.findViewById(R.id.active_titlebar);
        mActiveCode = (EditText) this.findViewById(R.id.et_login_activatecode);
        mErrorMsg = (TextView) this.findViewById(R.id.hint_textview);
        mActiveBtn = (Button) this.findViewById(R.id.bt_activate);
        mTryBtn = (Button) this.findViewById(R.id.bt_activate_try);
        mPhone = (TextView) this.findViewById(R.id.active_phone);
    }
    
    private void initTitleBar(){
        mTitleBar.updateTitleBar(new TitleBarStyle("激活"));
    }
    
    private void registeListener(){
        mTitleBar.setElementPressedListener(new TitleBar.ElementPressedListener(){
            @Override
            public void rightPressed() {
            }
            @Override
            public void leftPressed() {
                finish();
            }
            @Override
            public void dropPressed() {
            }
            @Override
            public void editChanged(CharSequence text) {
            }
        });
        mActiveBtn.setOnClickListener(this);
        mTryBtn.setOnClickListener(this);
        mPhone.setOnClickListener(this);
    }

    /**
     * Dispatches the controller's activation outcomes by msg.what: codes 4 and 2 are failures and
     * code 5 is success.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:{
                    mErrorMsg.setText("激活失败");
                    mActiveBtn.setText("激     活");
                }
                    break;
                // A String in msg.obj is shown as the server's error text; without one the generic
                // failure text appears.
                case 2:{
                    if(msg.obj != null)  mErrorMsg.setText((String)msg.obj);
                    else mErrorMsg.setText("激活失败");
                    mActiveBtn.setText("激     活");
                }
                    break;
                case 5:{
                	mErrorMsg.setText("激活成功");
                    // Must be set before finish, which reads it into the result intent.
                    hasActived = true;
                    finish();
                }
                    break;
            }
        };
    };

    @Override
    public void onClick(View v) {
        if (mActiveBtn == v) {
            activate();
        } else if (v == mTryBtn) {  
            finish();
        } else if (v == mPhone) {
            // ACTION_CALL places the call directly instead of opening the dialer, which on Android
            // requires the call-phone permission.
            Intent intent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:000-00000000"));
            startActivity(intent);
        }
    }

    private void activate() {
        // Connectivity is checked before the code is read; with no network only a dialog is shown
        // and nothing is sent.
        if (!NetworkReceiver.isNetworkAvailable()) {
            showTipsDialog();
            return;
        }
        String code = mActiveCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            TipsViewManager.showShortTips(this, "请输入激活码");
            return;
        }
        // The label keeps this in-progress text until a failure message restores it or success
        // closes the screen.
        mActiveBtn.setText("正在激活...");
        // Only the trimmed code is passed; the outcome arrives later through mHandler.
        mLoginControler.activateCode(code);
    }
    
    private void showTipsDialog() {
        DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.setMessage("网络不可用，请连接网络后再尝试登录");
        dialogUtil.setPositiveButton("关闭");
        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(final Dialog dialog) {
                dialog.cancel();
            }

            @Override
            public void cancel(final Dialog dialog) {
            }
        });
        dialogUtil.showDialog();
    }
    
    /**
     * Every close goes through here, including the title bar's left element, the try button and
     * success, so hasActived is false unless the success message arrived first.
     */
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("hasActived", hasActived);
        setResult(1010, intent);
        super.finish();
    }
}

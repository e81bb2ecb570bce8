/*
 * Builds the login form in onCreate, registers mHandler with the LoginControler and picks the
 * school whose login URL equals the package name, which sets the college URL and fills in its
 * account. The login button checks both fields and starts the controler's sign-in, and the answer
 * comes back as a message to mHandler. That handler either resets the button, opens MainActivity,
 * or starts activation and waits for its result. Subclasses can override backAction,
 * isSupportTrial and the view hooks.
 */
package elearning.base.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.MainActivity;
import elearning.base.common.App;
import elearning.base.login.active.activity.ActiveAcitivity;
import elearning.base.login.logic.LoginControler;
import elearning.base.login.model.School;
import elearning.base.util.SchoolUtil;
import elearning.base.util.tips.TipsViewManager;

import java.util.List;

/**
 * Login screen: the school of this package, user name and password. LoginControler signs in on a
 * worker and answers with messages 0 (refused), 1 (signed in) and 3 (device not activated).
 */
public class BasicLoginActivity extends Activity {

	/**
	 * Lets onActivityResult recognise the result of the activation screen.
	 */
	private static final int REQUEST_ACTIVE = 1;

	protected EditText mUserName;
	protected EditText mPassword;
	protected Button mLoginBtn;
	protected TextView mSchoolName;
	protected View mLoginContainer;
	protected View mChooseSchoolContainer;
	protected ListView mChooseSchoolListview;
	protected School mSchool;

	private LoginControler mLoginControler;

	/**
	 * Built during construction on the main thread, so its messages run on the main looper; codes
	 * other than 0, 1 and 3 are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Restores the idle label, which read "正在登录..." while waiting, so the user can try
				// again.
				mLoginBtn.setText("登     录");
				TipsViewManager.showShortTips(BasicLoginActivity.this, "登录失败，请检查用户名和密码");
				break;
			case 1:
				mLoginBtn.setText("登录成功");
				loginSuccess();
				break;
			// The button keeps its waiting label until onActivityResult decides.
			case 3:
				gotoActive();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initData();
		initLogin();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mHandler refers to this activity's views; removing it keeps later answers from reaching
		// a destroyed screen.
		mLoginControler.removeHandler(mHandler);
	}

	protected void initData() {
		mLoginContainer = findViewById(R.id.login_container);
		mChooseSchoolContainer = findViewById(R.id.choose_school_container);
		mChooseSchoolListview = (ListView) findViewById(R.id.choose_school_listview);
		mSchoolName = (TextView) findViewById(R.id.login_school_name);
		mUserName = (EditText) findViewById(R.id.login_username);
		mPassword = (EditText) findViewById(R.id.login_password);
		mLoginBtn = (Button) findViewById(R.id.login_button);
		mLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		mLoginControler = LoginControler.getInstance(getApplicationContext());
		// Registered in onCreate, before the login button can be pressed, so no answer is missed.
		mLoginControler.addHandler(mHandler);
	}

	/**
	 * Picks the school whose URL is this package's name.
	 */
	protected void initLogin() {
		showLoginView(true);
		List<School> schools = SchoolUtil.getSchoolList(this, R.array.schools);
		for (int i = 0; i < schools.size(); i++) {
			// The list index doubles as the login-info position. When no URL matches, mSchool
			// stays null and the form is left empty.
			if (getPackageName().equals(schools.get(i).getLoginInfo(i).getUrl())) {
				mSchool = schools.get(i);
				chooseSchool(i, false);
				return;
			}
		}
	}

	/**
	 * Sets the school at position (SchoolAll numbering) for the next login and fills in its
	 * account.
	 */
	protected void chooseSchool(int position, boolean isSelectSchool) {
		// mSchool must already be set; position selects which of its login infos is used.
		School.UserLoginInfo loginInfo = mSchool.getLoginInfo(position);
		// The college URL is set before the fields are filled, so it is in place before the user
		// can press login.
		App.setCollegeUrl(loginInfo.getUrl());
		setNameAndPwd(loginInfo);
		updateSchooleName(mSchool.getSchoolName());
	}

	protected void setNameAndPwd(School.UserLoginInfo loginInfo) {
		mUserName.setText(loginInfo.getUserName());
		mPassword.setText(loginInfo.getPassWord());
	}

	protected void updateSchooleName(String schoolName) {
		mSchoolName.setText(schoolName);
	}

	protected void showLoginView(boolean show) {
		mLoginContainer.setVisibility(show ? View.VISIBLE : View.GONE);
		mChooseSchoolContainer.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	protected boolean isLoginViewShow() {
		return mLoginContainer.getVisibility() == View.VISIBLE;
	}

	/**
	 * True when the back press was used up here; nothing is by default.
	 */
	public boolean backAction() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// backAction gets the press first; only when it returns false does the default handling
		// run.
		if (keyCode == KeyEvent.KEYCODE_BACK && backAction()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Whether a school lets a device that is not activated in on trial.
	 */
	protected boolean isSupportTrial() {
		return false;
	}

	private void login() {
		// Only the user name is trimmed, so spaces in the password are kept; an empty field shows
		// a tip and nothing is sent.
		String id = mUserName.getText().toString().trim();
		String pwd = mPassword.getText().toString();
		if (id.length() == 0 || pwd.length() == 0) {
			TipsViewManager.showShortTips(this, "请输入用户名和密码");
			return;
		}
		// This label stays until the handler receives message 0 or 1.
		mLoginBtn.setText("正在登录...");
		mLoginControler.login(id, pwd);
	}

	protected void gotoActive() {
		startActivityForResult(new Intent(this, ActiveAcitivity.class), REQUEST_ACTIVE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_ACTIVE) {
			return;
		}
		// If the user leaves activation without a result, data is null; by default isSupportTrial
		// is false, so the label is reset and the user stays here.
		if ((data != null && data.getBooleanExtra("hasActived", false)) || isSupportTrial()) {
			loginSuccess();
		} else {
			mLoginBtn.setText("登     录");
		}
	}

	protected void loginSuccess() {
		// Finishing means Back on the main screen does not return to login.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}

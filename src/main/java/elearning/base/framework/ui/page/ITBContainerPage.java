package elearning.base.framework.ui.page;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.common.App;
import elearning.base.common.config.features.model.ImgTextBtnInfo;
import elearning.base.course.courseware.ImgTextBtnContainer;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.login.active.activity.ActiveAcitivity;
import elearning.base.util.cache.UserReqCache;
import elearning.base.util.dialog.DialogListener;
import elearning.base.util.dialog.DialogUtil;

/**
 * A page of image-and-text buttons (an ImgTextBtnContainer) with a loading cover, and the device
 * activation checks that gate some of its buttons.
 */
public abstract class ITBContainerPage extends Page {

	private static final String PACKAGE_ZJQS = "edu.zalteno.zjjy";

	protected ImgTextBtnContainer container;

	private ImgTextBtnInfo[] res;
	private View loadingView;
	private TextView loadingText;
	/** The loading cover is shown and hidden on the main thread, whichever thread asks. */
	private Handler loadingHandler = new Handler(Looper.getMainLooper());

	public ITBContainerPage(CustomActivity customActivity, ImgTextBtnInfo[] res) {
		super(customActivity);
		this.res = res;
		initTitleBar();
		container = initContainer();
		// The buttons scroll when they do not fit the screen.
		ScrollView scroll = new ScrollView(customActivity);
		scroll.addView(container);
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LayoutInflater.from(customActivity).inflate(R.layout.itb_loading, this);
		loadingView = findViewById(R.id.itb_loading);
		loadingText = (TextView) findViewById(R.id.itb_loading_text);
		container.create(title, getResArray());
	}

	/** Makes the button container; called once, from the constructor. */
	protected abstract ImgTextBtnContainer initContainer();

	/** Sets title and titleBarStyle; called from the constructor before the buttons are made. */
	protected abstract void initTitleBar();

	/** The buttons to show; those given to the constructor. */
	protected ImgTextBtnInfo[] getResArray() {
		return res;
	}

	/** Covers the page with a spinner and text (null shows "正在加载..."); callable from any thread. */
	public void showLoadingView(final String text) {
		loadingHandler.post(new Runnable() {
			@Override
			public void run() {
				loadingText.setText(text != null ? text : customActivity.getString(R.string.itb_loading_default));
				loadingView.setVisibility(View.VISIBLE);
			}
		});
	}

	/** Takes the loading cover away; callable from any thread. */
	public void hideLoadingView() {
		loadingHandler.post(new Runnable() {
			@Override
			public void run() {
				loadingView.setVisibility(View.GONE);
			}
		});
	}

	/** Whether this device was activated, as LoginControler saved it at login or activation. */
	protected boolean hasActived() {
		return UserReqCache.getBoolean("ELearning", "isActivated");
	}

	/** Tells that the device must be activated first, and offers the activation screen. */
	protected void showActiveDialog() {
		DialogUtil dialog = new DialogUtil(customActivity);
		dialog.setMessage(customActivity.getString(R.string.itb_active_message));
		dialog.setPositiveButton(customActivity.getString(R.string.itb_active_positive));
		dialog.setCancelButton(customActivity.getString(R.string.itb_active_cancel));
		dialog.setDialogListener(new DialogListener() {
			@Override
			public void positive(Dialog dialog) {
				dialog.cancel();
				customActivity.startActivity(new Intent(customActivity, ActiveAcitivity.class));
			}

			@Override
			public void cancel(Dialog dialog) {
				dialog.cancel();
			}
		});
		dialog.showDialog();
	}

	protected boolean isJskf() {
		return App.schoolType == App.SchoolType.JSKF;
	}

	/** The zjjy build serves the Zjqs schools. */
	protected boolean isZjqs() {
		return PACKAGE_ZJQS.equals(customActivity.getPackageName());
	}

	protected boolean isZsdx() {
		return App.schoolType == App.SchoolType.ZSDX;
	}
}

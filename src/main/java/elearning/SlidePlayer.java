package elearning;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.feifanuniv.elearningmain.R;

import elearning.base.framework.ui.titlebar.TitleBar;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import elearning.base.util.thread.ThreadProvider;
import elearning.base.util.thread.WorkerTask;
import elearning.player.component.Controler;

import io.vov.vitamio.Vitamio;

/**
 * Loads the Vitamio decoders and checks the resource on a worker thread. Progress is reported to
 * the UI thread through Handler message codes, and on success the Controler is started. isLoading
 * stays true until that success message, and it gates the forwarding of onResume, onPause and
 * finish to the Controler. The title bar's right button opens the Controler's drawer.
 */
public class SlidePlayer extends CustomPlayerFrame {
	
	private Handler handler;
	private boolean isLoading = true;

	private ProgressDialog mPD;

	private Controler controler;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		mPD = new ProgressDialog(this);
		mPD.setCancelable(false);
		// Message codes: -1 means decoders are initializing, -2 means the package is loading, 0
		// means failure and shows the close dialog, and 1 means ready.
		handler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				switch (msg.what) {
				case -2:// "正在加载视频数据包";
					mPD.show();
					mPD.setMessage("正在加载视频数据包…");
					break;
				case -1:
					mPD.show();
					mPD.setMessage(getString(R.string.vitamio_init_decoders));
					break;
				case 0:
					showCloseDialog(CustomPlayerFrame.NO_VIDEO_FILE);
					break;
				case 1:
					isLoading = false;
					// Order matters here: the Controler is initialized before it is resumed, and
					// full screen is entered only after the progress dialog is dismissed.
					controler.init();
					controler.onResume();
					mPD.dismiss();
					controler.fullScreen();
					break;
				}
			}
		};
		// This is created before the task is scheduled, because the worker thread calls
		// checkResources on it.
		controler = new Controler(this);
		
		ThreadProvider.getInstance().scheduleTask(SlidePlayer.class.getSimpleName(), new WorkerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(-1);

				// Either a failed decoder initialization or a failed resource check falls through
				// to message 0.
				if (Vitamio.initialize(SlidePlayer.this, R.raw.libarm)) {
					handler.sendEmptyMessage(-2);
					
					if (controler.checkResources(resource)) {
						handler.sendEmptyMessage(1);
						return;
					}
				}

				handler.sendEmptyMessage(0);
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While loading, the Controler is not initialized yet, so lifecycle calls are held back.
		// Message 1 calls onResume itself.
		if (controler != null && !isLoading)
			controler.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (controler != null && !isLoading)
			controler.onPause();
	}

	@Override
	public void updateTitleBarStyle(String sourceTitle) {
		if (titleBar == null) {
			titleBar = (TitleBar) findViewById(R.id.titlebar);
			titleBar.setElementPressedListener(new TitleBar.ElementPressedListener() {

				@Override
				public void rightPressed() {
					controler.showDraw();
				}

				@Override
				public void leftPressed() {
					finish();
				}

				@Override
				public void editChanged(CharSequence s) {
				}

				@Override
				public void dropPressed() {
				}
			});
		}

		TitleBarStyle titleBarStyle = new TitleBarStyle(sourceTitle);
		titleBar.updateTitleBar(titleBarStyle);
	}

	@Override
	public void finish() {
		// The base finish runs first and saves the study record; the Controler is then finished
		// only if loading completed.
		super.finish();

		if (controler != null && !isLoading)
			controler.onFinish();
	}
	
	/**
	 * 是否显示标题栏
	 */
	public void showTilteBar(boolean isShow) {
		// titleBar must already have been set by updateTitleBarStyle before this is called.
		titleBar.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}
}

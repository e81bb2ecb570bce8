package elearning;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.feifanuniv.elearningmain.R;

import config.Resource;
import config.ResourceFactory;

import elearning.base.common.App;
import elearning.base.framework.ui.ElearningActivity;
import elearning.base.framework.ui.titlebar.TitleBar;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import elearning.base.util.dialog.DialogListener;
import elearning.base.util.dialog.DialogUtil;

import java.io.File;

/**
 * available method:
 * - protected onCreate(Bundle): you need a null check for resource.
 * - public getPath(String): relevant path to absolute one.
 * - public initTitleBar(): initialize title bar.
 * - public updateTitleBarStyle(String): initialize title bar if necessary and update its content.
 * - public showCloseDialog(String): show error info and stop player.
 *
 * - please keep "resource" not be null, while "sourcePath" may be null and "sourceParentPath" is possible to be empty.
 * - if "sourcePath" is null, that means the player can get nothing according to its source, as a result, the player can also show error info above.
 */
public abstract class CustomPlayerFrame extends ElearningActivity {

	public static final String MSG_NO_FILE = "文件不存在！";
	public static final String MSG_ERROR_FILE = "文件格式不正确！";

	public TitleBarStyle titleBarStyle;

	public String sourceId;
	public String sourceTitle;
	public Resource resource;
	public String sourceType;
	public String sourcePath;
	public boolean sourcePlayContinueFlag;
	public int nowId;
	public String sourceParentPath = "";
	public TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);

		Intent intent = getIntent();
		if (intent == null) {
			// 文件不存在
			showCloseDialog(MSG_NO_FILE);
			return;
		}

		// resource comes from the "PLAYER_ID" extra. Subclasses check it for null after
		// super.onCreate returns.
		resource = (Resource) intent.getSerializableExtra("PLAYER_ID");
		sourceType = resource.resourceType;
		sourceId = resource.id;
		if (sourceType.equals("Content") || (resource.content != null && resource.content.startsWith("http://"))) {
			sourcePath = resource.content;
		}

		sourceTitle = resource.title;

		sourcePlayContinueFlag = intent.getBooleanExtra("PLAYER_IS_CONTINUE", true);
		// 文件不存在
		try {
			if (sourcePath != null) {
				File file;
				if (sourcePath.startsWith("file://")) {
					file = new File(sourcePath.replace("file://", ""));
				} else {
					file = new File(sourcePath);
				}

				// 文件不存在
				if (!sourcePath.startsWith("http://") && !ResourceFactory.isMSFResource(sourcePath) && !file.exists()) {
					showCloseDialog(MSG_NO_FILE);
				} else {
					// getPath resolves relative paths against this folder. It stays "" when
					// sourcePath is null.
					sourceParentPath = file.getParentFile().getPath();
				}
			}
		} catch (Exception e) {
			// Errors here are only printed. The activity keeps whatever sourceParentPath was set
			// so far.
			e.printStackTrace();
		}
	}

	/**
	 * Resolves a path against sourceParentPath. For example, with parent "/sd/course/a",
	 * "../img/1.png" becomes "/sd/course/img/1.png".
	 */
	public String getPath(String path) {
		// 相对路径
		if (!path.startsWith("file://")) {
			String parentPath = "";

			// A path that already starts with the parent folder is not prefixed a second time.
			if (!path.startsWith(sourceParentPath)) {
				parentPath = sourceParentPath;
			}

			while (path.startsWith("../")) {
				path = path.substring(3);
				// Each "../" climbs one folder, so there must be a parent folder left to climb to.
				parentPath = new File(parentPath).getParentFile().getPath();
			}

			if (!parentPath.equals("") && !parentPath.endsWith("/")) {
				parentPath += "/";
			}
			if (path.startsWith("./")) {
				// Only the leading "./" is removed.
				path = path.substring(2);
			}

			return parentPath + path;
		}
		// 绝对路径
		else {
			return path.replace("file://", "");
		}

	}

	public void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setElementPressedListener(new TitleBar.ElementPressedListener() {

			@Override
			public void rightPressed() {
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

	/**
	 * The title bar is built lazily, so callers need not call initTitleBar first.
	 */
	public void updateTitleBarStyle(String sourceTitle) {
		if (titleBar == null) {
			initTitleBar();
		}

		TitleBarStyle titleBarStyle = new TitleBarStyle(sourceTitle);
		titleBar.updateTitleBar(titleBarStyle);
	}

	public void showCloseDialog(String msg) {
		DialogUtil util = new DialogUtil(this);

		util.setMessage(msg);
		util.setPositiveButton("关闭");
		// Only the positive button finishes the player. Cancelling the dialog leaves it open.
		util.setDialogListener(new DialogListener() {
			@Override
			public void positive(Dialog dialog) {
				dialog.cancel();

				finish();
			}

			@Override
			public void cancel(Dialog dialog) {
			}
		});
		util.showDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes through finish() so the study record is saved.
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void finish() {
		super.finish();

		// The record is saved after super.finish(). Clearing needSaveRecord skips saving.
		if (needSaveRecord) {
			App.getStudyRecordAction().saveRecord(this);
		}
	}

	public enum NavigationEvent {
		Previous, Next
	}

	public boolean needSaveRecord = true;

	public static final String NO_VIDEO_FILE = "不存在音视频文件";

}

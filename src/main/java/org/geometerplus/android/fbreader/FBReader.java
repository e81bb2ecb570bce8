package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.util.UIMessageUtil;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

/**
 * The reader screen. Opens the plain-text book whose file the intent's data names, shows its
 * pages, and builds the font, main menu and search popups; a tap in the middle of the page
 * opens or closes the menu. The activity adds the actions that need a screen: "font", "search"
 * (SearchActivity), "toc" (the chapters) and "navigate" (a page slider).
 */
public class FBReader extends Activity {
	private FBReaderApp myFBReaderApp;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		myFBReaderApp = new FBReaderApp();
		final RelativeLayout root = new RelativeLayout(this);
		final ZLAndroidWidget widget = new ZLAndroidWidget(this);
		root.addView(widget, new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(root);
		myFBReaderApp.setViewWidget(widget);
		try {
			myFBReaderApp.openBook(new File(getIntent().getData().getPath()));
		} catch (IOException e) {
			UIMessageUtil.showMessageText(this, "无法打开图书");
			finish();
			return;
		}

		final FontPopup fontPopup = new FontPopup(myFBReaderApp);
		fontPopup.setPanelInfo(this, root);
		final MainMenuPopup mainMenu = new MainMenuPopup(myFBReaderApp);
		mainMenu.setPanelInfo(this, root);
		new TextSearchPopup(myFBReaderApp).setPanelInfo(this, root);

		widget.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mainMenu.showMainMenu();
			}
		});
		myFBReaderApp.addAction("font", fontPopup::runFont);
		myFBReaderApp.addAction("search", () -> {
			myFBReaderApp.hideActivePopup();
			startActivity(new Intent(this, SearchActivity.class));
		});
		myFBReaderApp.addAction("toc", this::showContents);
		myFBReaderApp.addAction("navigate", this::showNavigation);
	}

	/** Lists the chapters; choosing one shows the page where it starts. */
	private void showContents() {
		myFBReaderApp.hideActivePopup();
		final List<String> titles = new ArrayList<String>();
		final List<Integer> paragraphs = new ArrayList<Integer>();
		for (TOCTree tree : myFBReaderApp.Model.TOCTree) {
			if (tree.getReference() != null) {
				titles.add(tree.getText());
				paragraphs.add(tree.getReference().ParagraphIndex);
			}
		}
		new AlertDialog.Builder(this)
			.setTitle("目录")
			.setItems(titles.toArray(new String[titles.size()]), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					myFBReaderApp.getTextView().gotoPosition(paragraphs.get(which), 0);
				}
			})
			.show();
	}

	/** A slider over the book's pages; OK shows the page chosen. */
	private void showNavigation() {
		myFBReaderApp.hideActivePopup();
		final FBView view = myFBReaderApp.getTextView();
		final SeekBar slider = new SeekBar(this);
		slider.setMax(view.getPagesNumber() - 1);
		slider.setProgress(view.getCurrentPageNumber() - 1);
		new AlertDialog.Builder(this)
			.setTitle("跳转到页")
			.setView(slider)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					view.gotoPage(slider.getProgress() + 1);
				}
			})
			.setNegativeButton("取消", null)
			.show();
	}

	/** Back closes the popup that is open, if any, before it leaves the book. */
	@Override
	public void onBackPressed() {
		if (myFBReaderApp.getActivePopup() != null) {
			myFBReaderApp.hideActivePopup();
		} else {
			super.onBackPressed();
		}
	}
}

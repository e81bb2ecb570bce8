// Stand-in for the e-book reader engine (FBReader's ZLibrary Android UI) that can't be had.
package org.geometerplus.zlibrary.ui.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.application.ZLApplication;

/**
 * The page on screen: draws the page shown on the wallpaper's colour, turns pages on taps at the
 * left and right thirds (a tap in the middle is a click), and sets the window's brightness.
 */
public class ZLAndroidWidget extends View {
	private final Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int myBackgroundColor;

	public ZLAndroidWidget(Context context) {
		super(context);
		reset();
	}

	/** Brightness of the activity's window in percent; 50 while the window follows the system. */
	public int getScreenBrightness() {
		final int level = (int) (100 * ((Activity) getContext()).getWindow().getAttributes().screenBrightness);
		return level >= 0 ? level : 50;
	}

	public void setScreenBrightness(int percent) {
		final WindowManager.LayoutParams attrs = ((Activity) getContext()).getWindow().getAttributes();
		attrs.screenBrightness = Math.max(1, Math.min(100, percent)) / 100f;
		((Activity) getContext()).getWindow().setAttributes(attrs);
	}

	/** Takes the colours again from the colour profile in use (its wallpaper). */
	public void reset() {
		final String wallpaper = new ViewOptions().getColorProfile().WallpaperOption.getValue();
		if (wallpaper.contains("black")) {
			myBackgroundColor = Color.rgb(0x22, 0x22, 0x22);
		} else if (wallpaper.contains("green")) {
			myBackgroundColor = Color.rgb(0xCC, 0xE8, 0xCF);
		} else if (wallpaper.contains("yellow")) {
			myBackgroundColor = Color.rgb(0xF5, 0xEC, 0xD0);
		} else {
			myBackgroundColor = Color.WHITE;
		}
	}

	public void repaint() {
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(myBackgroundColor);
		myPaint.setColor(Color.red(myBackgroundColor) < 0x80 ? Color.LTGRAY : Color.DKGRAY);
		canvas.scale((float) getWidth() / FBView.PAGE_WIDTH, (float) getHeight() / FBView.PAGE_HEIGHT);
		((FBReaderApp) ZLApplication.Instance()).getTextView().paint(canvas, myPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			final FBView view = ((FBReaderApp) ZLApplication.Instance()).getTextView();
			if (event.getX() < getWidth() / 3) {
				view.gotoPage(view.getCurrentPageNumber() - 1);
			} else if (event.getX() > getWidth() * 2 / 3) {
				view.gotoPage(view.getCurrentPageNumber() + 1);
			} else {
				performClick();
			}
		}
		return true;
	}
}

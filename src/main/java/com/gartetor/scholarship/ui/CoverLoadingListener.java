package com.gartetor.scholarship.ui;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Receives a cover from the image loader on the main thread.
 */
public abstract class CoverLoadingListener {

	/**
	 * @param view the view the image was shown in, null when none was given
	 * @param loadedImage null when the image could not be loaded
	 */
	public abstract void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
}

/*
 * Fragment-hosting base activity that keeps itself in the application's activity set between
 * onCreate and onDestroy, forwards create, start and stop to the shared background monitor, and
 * applies any stored brightness on start.
 */
package com.elnoren.core;

import android.os.Bundle;

import roboguice.activity.RoboFragmentActivity;

import unnamed.AppPrefs;
import unnamed.BackgroundMonitor;
import unnamed.BrightnessPreviewUtils;

public class DefaultFragmentActivity extends RoboFragmentActivity {
	private BackgroundMonitor backgroundMonitor = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((DroidApplication)getApplication()).addActivity(this);
		backgroundMonitor = BackgroundMonitor.getInstance(getApplicationContext());
		backgroundMonitor.onCreate();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		((DroidApplication)getApplication()).removeActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		float brightness = AppPrefs.getScreenBrightness(this);
		// A negative value means no brightness is stored; the window keeps its current setting.
		if (brightness >= 0) {
			BrightnessPreviewUtils.brightnessPreviewFromPercent(this, brightness);
		}
		// Depends on onCreate having assigned the monitor; until then the field is null.
		backgroundMonitor.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		backgroundMonitor.onStop();
	}
}

/*
 * Base activity that turns on strict mode before creation and keeps itself in the application's
 * activity set from onCreate to onDestroy. It forwards create, start and stop to the shared
 * background monitor and reapplies any stored screen brightness each time it starts. It also
 * offers typed view lookup and inflation of layouts that are not attached to a parent.
 */
package com.elnoren.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.google.inject.Inject;

import roboguice.activity.RoboActivity;

import unnamed.AppPrefs;
import unnamed.BackgroundMonitor;
import unnamed.BrightnessPreviewUtils;
import unnamed.StrictModeHelper;
import unnamed.ViewUtils;

public class DefaultActivity extends RoboActivity {

	/**
	 * Filled by injection; create() depends on it.
	 */
	@Inject
	private LayoutInflater layoutInflater;
	private BackgroundMonitor backgroundMonitor;

	public <T extends View> T view(int resId){
		return ViewUtils.v(this, resId);
	}
	
	public <T extends View> T view(View parent, int resId){
		return ViewUtils.v(parent, resId);
	}
	
	/**
	 * 返回的View不用于显示，不会添加到viewgroup中
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T create(int layoutId){
		return (T)layoutInflater.inflate(layoutId, null, false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the strict-mode checks also cover the base class's
		// creation work.
		StrictModeHelper.enableStrictMode();
		super.onCreate(savedInstanceState);
		((DroidApplication)getApplication()).addActivity(this);
		
		// The monitor is assigned only here, so onStart and onStop rely on onCreate having run
		// first.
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
		backgroundMonitor.onStart();
		float brightness = AppPrefs.getScreenBrightness(this);
		// A negative stored value means no brightness was saved, and the window is left as it is.
		if (brightness >= 0) {
			BrightnessPreviewUtils.brightnessPreviewFromPercent(this, brightness);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		backgroundMonitor.onStop();
	}
}

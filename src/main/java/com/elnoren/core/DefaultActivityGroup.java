/*
 * Base activity group that passes back presses to the child activity currently shown and reapplies
 * any stored brightness on start. Subclasses can stop a child from finishing the group by
 * overriding canFinishFromChild.
 */
package com.elnoren.core;

import android.app.Activity;
import android.view.View;

import roboguice.activity.RoboActivityGroup;

import unnamed.AppPrefs;
import unnamed.BrightnessPreviewUtils;
import unnamed.ViewUtils;

public class DefaultActivityGroup extends RoboActivityGroup {
	
	@Override
	public void onBackPressed() {
		Activity currActivity = getLocalActivityManager().getCurrentActivity();
		// super is not called, so back never finishes the group itself; with no current child, the
		// press is ignored.
		if(currActivity != null)
			currActivity.onBackPressed();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		float brightness = AppPrefs.getScreenBrightness(this);
		if (brightness >= 0) {
			BrightnessPreviewUtils.brightnessPreviewFromPercent(this, brightness);
		}
	}
	
	@Override
	public void finishFromChild(Activity child) {
		if(canFinishFromChild())
			super.finishFromChild(child);
	}
	
	protected boolean canFinishFromChild(){
		return true;
	}
	
	public <T extends View> T view(int resId){
		return ViewUtils.v(this, resId);
	}
}

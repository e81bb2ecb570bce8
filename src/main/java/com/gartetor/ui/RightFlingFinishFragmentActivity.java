/*
 * Fragment-hosting counterpart of the right-fling base activity. A GestureDetector built on
 * SwipeGestureListener sees each touch event before the views do, and a rightward fling finishes
 * the screen through ActivityTransitions.finishWithAnimation. Back and finish both play the
 * scale_in_left and slide_out_right exit animations. The detector can be swapped with
 * setGestureDetector.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elnoren.core.DefaultFragmentActivity;
import com.elnoren.core.ResourceUtil;

import unnamed.ActivityTransitions;
import unnamed.SwipeGestureListener;

public class RightFlingFinishFragmentActivity extends DefaultFragmentActivity {
	
	/**
	 * dispatchTouchEvent uses this without a null check, so it has to be set, as onCreate does,
	 * before touches arrive.
	 */
	protected GestureDetector gestureDetector;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setGestureDetector(new GestureDetector(RightFlingFinishFragmentActivity.this, new SwipeGestureListener(this) {
	        public void onFling2RightDetected() {
	        	//向右滑动，finish;
	        	ActivityTransitions.finishWithAnimation(RightFlingFinishFragmentActivity.this);
	        }
	    }));
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector reports the event as handled, the event stops here and fragments and
		// views never receive it.
		if (getGestureDetector().onTouchEvent(ev)) {
		    return true;
		}

		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The transition is overridden after back handling has begun, so it applies to the closing
		// screen.
		overridePendingTransition(ResourceUtil.getResourceId(this, "anim", "scale_in_left"), ResourceUtil.getResourceId(this, "anim", "slide_out_right"));
	}
	@Override
	public void finish() {
		super.finish();
		// Runs on every finish, so every exit uses the same pair of animations.
		overridePendingTransition(ResourceUtil.getResourceId(this, "anim", "scale_in_left"), ResourceUtil.getResourceId(this, "anim", "slide_out_right"));
	}

	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}
	
}

/*
 * Base activity that closes itself on a rightward fling. Every touch event first passes through a
 * GestureDetector fed by SwipeGestureListener, whose right-fling callback finishes through
 * ActivityTransitions.finishWithAnimation. Back and finish both play the scale_in_left and
 * slide_out_right animations. Subclasses can replace the detector with setGestureDetector.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elnoren.core.DefaultActivity;
import com.elnoren.core.ResourceUtil;

import unnamed.ActivityTransitions;
import unnamed.SwipeGestureListener;

public class RightFlingFinishActivity extends DefaultActivity {
	
	/**
	 * Must be non-null before any touch arrives, because dispatchTouchEvent calls it without a
	 * check; onCreate sets it.
	 */
	protected GestureDetector gestureDetector;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setGestureDetector(new GestureDetector(RightFlingFinishActivity.this, new SwipeGestureListener(this) {
	        public void onFling2RightDetected() {
	        	//向右滑动，finish;
	        	ActivityTransitions.finishWithAnimation(RightFlingFinishActivity.this);
	        }
	    }));
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A gesture the detector reports as handled is consumed here and never reaches the views
		// underneath.
		if (getGestureDetector().onTouchEvent(ev)) {
		    return true;
		}

		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after the screen starts closing, so it sets the animation for this exit.
		overridePendingTransition(ResourceUtil.getResourceId(this, "anim", "scale_in_left"), ResourceUtil.getResourceId(this, "anim", "slide_out_right"));
	}
	@Override
	public void finish() {
		super.finish();
		// Every finish, including the one from the fling callback, ends with this exit animation.
		overridePendingTransition(ResourceUtil.getResourceId(this, "anim", "scale_in_left"), ResourceUtil.getResourceId(this, "anim", "slide_out_right"));
	}

	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}
	
}

/*
 * Base fragment whose view lookups search the host activity's views or a given parent, with
 * findViewById routed to the same lookup; its back hooks default to doing nothing.
 */
package com.elnoren.core;

import android.view.View;

import roboguice.fragment.RoboFragment;

import unnamed.ViewUtils;

public class DefaultFragment extends RoboFragment  {

	public <T extends View> T view(int resId){
		return ViewUtils.v(getActivity(), resId);
	}
	
	public <T extends View> T view(View parent, int resId){
		return ViewUtils.v(parent, resId);
	}
	
	public <T extends View> T findViewById(int resId) {
		return view(resId);
	}
	
	public void onBackPressed(){}
	
	public boolean canGoBack(){
		return false;
	}
}

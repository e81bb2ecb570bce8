/*
 * Shows one progress row per transfer and lets the user cancel it. A receiver for the
 * showtransferprogress broadcast reads an op code and a ProgressInfo, looks up the row whose
 * ProgressInfo equals it or adds a new one, then updates the row on OP_PROGRESS and removes it on
 * OP_FINISHED or OP_FAILED. When the last row is removed the activity finishes. Rows reach this
 * activity through TransferControl, and the cancel methods turn those calls into control
 * broadcasts keyed by ssid.
 */
package com.elnoren.booktransfer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.elnoren.core.ResourceUtil;

public class TransferProgressActivity extends Activity implements TransferControl{
	private static final String logTag="TransferProgressActivity";
	private BroadcastReceiver progressReceiver;
	private LinearLayout progressContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(this,
				"layout", "activity_transfer_progress"));
		progressContainer=(LinearLayout) findViewById(ResourceUtil.getResourceId(this,
				"id", "ll_progess"));
		IntentFilter itf = new IntentFilter();
		itf.addAction("com.elnoren.showtransferprogress");
		progressReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("com.elnoren.showtransferprogress".equals(action)){// 发送进度
					Bundle myBundle=intent.getExtras();
					// A missing op gives -1, which falls to default; the row is found or created
					// before the switch, so an op with no case can still add a row.
					int op=myBundle.getInt("op", -1);
					ProgressInfo pInfo=(ProgressInfo) myBundle.getSerializable("pInfo");
					ProgressItemView itemView=findOrCreateItemView(pInfo);
					switch(op){
					// A finish for a transfer with no row first adds a row and then removes it,
					// which still finishes the activity if the container ends up empty.
					case BookSendTask.OP_FINISHED:
						removeItemView(itemView);
						break;
					case BookSendTask.OP_PROGRESS:
						itemView.updateProgress(pInfo);
						break;						
					case BookSendTask.OP_FAILED:
						removeItemView(itemView);
						break;
					default:
						break;
					}
				}
			}
		};
		registerReceiver(progressReceiver, itf);
	}
	
	private ProgressItemView findOrCreateItemView(ProgressInfo pInfo) {
		ProgressItemView itemView;
		for(int i=0;i<progressContainer.getChildCount();i++){
			itemView=(ProgressItemView) progressContainer.getChildAt(i);
			// Matching relies on ProgressInfo.equals, so successive broadcasts for one transfer
			// must carry infos that compare equal.
			if(itemView.getpInfo().equals(pInfo)){
				return itemView;
			}
		}
		itemView=(ProgressItemView) getLayoutInflater().inflate(
				ResourceUtil.getResourceId(this, "layout", "transfer_progress_item")
				, null);
		itemView.setpInfo(pInfo);
		// The row gets this activity as its TransferControl so it can call cancelSend or
		// cancelAccept.
		itemView.setpControl(this);
		progressContainer.addView(itemView);
		return itemView;
	}
	
	private void removeItemView(ProgressItemView itemView){
		progressContainer.removeView(itemView);
		if(progressContainer.getChildCount()==0)
			this.finish();
	}
	
    @Override
    public void cancelSend(String ssid){
    	// Broadcasts OP_CANCEL with the ssid on the sendcontrol action, leaving it to the listener
    	// of that action to pick which transfer stops.
    	Intent intent = new Intent();
		intent.setAction("com.elnoren.sendcontrol");
		Bundle myBundle = new Bundle();
		myBundle.putInt("op", BookSendTask.OP_CANCEL);		
		myBundle.putString("ssid", ssid);
		intent.putExtras(myBundle);
		sendBroadcast(intent);
    }
    
    @Override
    public void cancelAccept(String ssid){
    	// Same shape as cancelSend, but on the acceptcontrol action with op 11.
    	Intent intent = new Intent();
		intent.setAction("com.elnoren.acceptcontrol");
		Bundle myBundle = new Bundle();
		myBundle.putInt("op", 11);		
		myBundle.putString("ssid", ssid);
		intent.putExtras(myBundle);
		sendBroadcast(intent);
    }
	
	@Override
	protected void onDestroy(){
		// The receiver is registered unconditionally in onCreate, so it is unregistered once here.
		if(!(progressReceiver==null)){
			unregisterReceiver(progressReceiver);
		}
		super.onDestroy();
	}
}

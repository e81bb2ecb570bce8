/*
 * Binds one ProgressInfo to the row's views: setpInfo and updateProgress redraw the title, bar and
 * percentage text, and the cancel button passes the bound info's ssid to the TransferControl. The
 * child views are looked up by name in onFinishInflate, so setpInfo works only once the row is
 * inflated, and both setpControl and setpInfo must have been called before the button is first
 * tapped.
 */
package com.elnoren.booktransfer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.core.ResourceUtil;

/**
 * One row of the transfer progress screen (the root of transfer_progress_item): the book's
 * title, a progress bar with its percentage, and a button that cancels the transfer.
 */
public class ProgressItemView extends LinearLayout {

	private ProgressInfo pInfo;
	private TransferControl pControl;
	private TextView titleText;
	private ProgressBar progressBar;
	private TextView percentText;

	public ProgressItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Context context = getContext();
		titleText = (TextView) findViewById(ResourceUtil.getId(context, "tv_progress_title"));
		progressBar = (ProgressBar) findViewById(ResourceUtil.getId(context, "pb_progress"));
		percentText = (TextView) findViewById(ResourceUtil.getId(context, "tv_progress_percent"));
		findViewById(ResourceUtil.getId(context, "btn_progress_cancel")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses the latest info's ssid, so the tap cancels whichever transfer the
						// row shows now, and only as a send.
						pControl.cancelSend(pInfo.ssid);
					}
				});
	}

	public ProgressInfo getpInfo() {
		return pInfo;
	}

	public void setpInfo(ProgressInfo pInfo) {
		this.pInfo = pInfo;
		titleText.setText(pInfo.title);
		// The bar runs from 0 to 100 to match getPercent: 512 of 2048 bytes shows as 25.
		progressBar.setMax(100);
		progressBar.setProgress(pInfo.getPercent());
		percentText.setText(getContext().getString(
				ResourceUtil.getStringId(getContext(), "transfer_progress_percent"), pInfo.getPercent()));
	}

	public void setpControl(TransferControl pControl) {
		this.pControl = pControl;
	}

	public void updateProgress(ProgressInfo pInfo) {
		setpInfo(pInfo);
	}
}

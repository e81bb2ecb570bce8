/*
 * A Dialog subclass that only passes its context to Dialog.
 */
package com.gartetor.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * The SDK's plain dialog.
 */
public class CommonDialog extends Dialog {

	public CommonDialog(Context context) {
		super(context);
	}
}

package com.elnoren.bookshelf;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.core.widget.GLViewSwitcher;
import com.elnoren.core.widget.HostActivityGroup;

/**
 * The SDK's host screen (ConstantModule.HostActivityAction): shows the child that the extra
 * activity names, on each intent. Child 1, the downloads, is the shelf with its download states;
 * the extra activity_data, when given, is the child's intent, and disable_anim shows it with no turn.
 */
public class HostActivity extends HostActivityGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showChild(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		showChild(intent);
	}

	private void showChild(Intent intent) {
		if (intent.getIntExtra("activity", 0) == 1) {
			Intent data = intent.getParcelableExtra("activity_data");
			showNext("1", data != null ? data : new Intent(this, BookShelf.class),
					intent.getBooleanExtra("disable_anim", false) ? GLViewSwitcher.NO_TURN : null);
		}
	}
}

/*
 * Shows a ResourceFragment in the "container" view of the activity_resource layout once
 * CertificateManager.ssCertified passes. Otherwise it shows a short toast and closes without
 * setting a layout.
 */
package com.gartetor.scholarship.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.elnoren.core.DefaultFragmentActivity;
import com.elnoren.core.ResourceUtil;

import unnamed.CertificateManager;

public class ResourceActivity extends DefaultFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!CertificateManager.ssCertified(this, 1)) {
			Toast.makeText(this, this.getString(ResourceUtil.getStringId(this, "lib_core_certificate_unsanctioned")), Toast.LENGTH_SHORT).show();
			finish();
		} else {
			setContentView(ResourceUtil.getLayoutId(this, "activity_resource"));
			// No arguments are passed, so the fragment gets nothing from this activity.
			ResourceFragment fragment = new ResourceFragment();
			this.getSupportFragmentManager()
					.beginTransaction()
					.replace(ResourceUtil.getId(this, "container"), fragment)
					.commit();
		}
	}
}

/*
 * Opens a resource list after the certificate check. It reads resourceType, a CateInfo category
 * and a keyword from the intent. Only when resourceType is "book" does it show a BookListFragment
 * built from the category and keyword. Back presses go to that fragment first.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.elnoren.core.ResourceUtil;
import com.gartetor.scholarship.document.CateInfo;

import unnamed.CertificateManager;

public class ResourceListActivity extends FragmentActivity {
	private BookListFragment bookFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!CertificateManager.ssCertified(this, 1)) {
			Toast.makeText(this, this.getString(ResourceUtil.getStringId(this, "lib_core_certificate_unsanctioned")), Toast.LENGTH_SHORT).show();
			finish();
		} else {
			setContentView(ResourceUtil.getLayoutId(this, "activity_resource_list"));
			Intent intent = getIntent();
			String resourceType = intent.getStringExtra("resourceType");
			CateInfo category = intent.getParcelableExtra("category");
			String keyword = intent.getStringExtra("keyword");
			FragmentManager fm = getSupportFragmentManager();
			// Comparing from the literal side keeps a null resourceType from throwing. Any other
			// type leaves the container empty and bookFragment null.
			if ("book".equals(resourceType)) {
				bookFragment = BookListFragment.newInstance(category, keyword);
				fm.beginTransaction().replace(ResourceUtil.getId(this, "container"), bookFragment).commit();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The fragment's onBackPressed result decides the outcome: true means it consumed the
		// press. When it returns false, or when no fragment exists, the default handling closes
		// the screen.
		if (bookFragment == null || !bookFragment.onBackPressed())
			super.onBackPressed();
	}

}

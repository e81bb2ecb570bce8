package elearning.base.more;

import android.os.Bundle;

import elearning.base.framework.ui.CustomActivity;

/**
 * The "more" tab: shows the about page (802).
 */
public class MoreActivity extends CustomActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openNewPage(802);
	}
}

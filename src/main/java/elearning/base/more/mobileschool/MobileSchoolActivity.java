/*
 * Opens one page titled 移动校园 that holds only the empty-tab layout with the mobile-school
 * placeholder text.
 */
package elearning.base.more.mobileschool;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;

/**
 * The "mobile school" tab; there is no content to show yet.
 */
public class MobileSchoolActivity extends CustomActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Page page = new Page(this);
		page.title = "移动校园";
		// The layout is inflated into the page itself, so the placeholder text is found through
		// page.findViewById.
		LayoutInflater.from(this).inflate(R.layout.tab_empty, page);
		((TextView) page.findViewById(R.id.tab_empty_text)).setText(R.string.tab_mobile_school_empty);
		openNewPage(page);
	}
}

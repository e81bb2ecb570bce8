/*
 * Builds a page that inflates the about layout into itself, fills the version line from
 * App.versionName through the about_version format string, and wires the logout button to the
 * app's main activity.
 */
package elearning.base.more.about;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.MainActivity;
import elearning.base.common.App;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;

/**
 * Shows the app's name and version, with a button that logs out.
 */
public class AboutWhdxPage extends Page {

	public AboutWhdxPage(CustomActivity customActivity) {
		super(customActivity);
		title = "关于";
		LayoutInflater.from(customActivity).inflate(R.layout.about_whdx, this);
		((TextView) findViewById(R.id.about_version)).setText(customActivity.getString(R.string.about_version, App.versionName));
		findViewById(R.id.about_logout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logging out goes through the static MainActivity.instance, so that activity must
				// exist when the button is pressed.
				MainActivity.instance.loginout();
			}
		});
	}
}

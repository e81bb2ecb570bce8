package elearning.base.framework.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the app's own screens. They draw their own TitleBar, so the window title is dropped.
 */
public class ElearningActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
}

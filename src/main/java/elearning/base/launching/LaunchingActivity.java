/*
 * Creates a LaunchingControler bound to this activity and starts it with init() in onCreate.
 * destory() is called in onDestroy, so the controller lives only as long as the activity.
 */
package elearning.base.launching;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher: shows the splash and routes on through LaunchingControler.
 */
public class LaunchingActivity extends Activity {

    private ILaunchingControler controler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controler = new LaunchingControler(this);
        controler.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controler.destory();
    }
}

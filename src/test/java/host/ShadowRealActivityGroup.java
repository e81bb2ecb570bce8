package host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host patch: lets the real ActivityGroup.getCurrentActivity() run instead of Robolectric's null. */
@Implements(ActivityGroup.class)
public class ShadowRealActivityGroup extends ShadowActivity {
}

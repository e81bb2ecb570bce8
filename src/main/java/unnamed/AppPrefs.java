/*
 * Holds the broadcast action names that BackgroundMonitor sends, and stores the screen brightness
 * in private shared preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    public static String activityStartAction = "zenlevex_activity_start";

    public static String activityEndAction = "zenlevex_activity_end";

    private static final String PREFS_NAME = "app_config_data";

    private static final String KEY_BRIGHTNESS = "screen_brightness";

    public static float getScreenBrightness(Context con) {
        SharedPreferences sp = con.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns -1.0f when no brightness has been saved yet.
        return sp.getFloat(KEY_BRIGHTNESS, -1.0f);
    }

    public static void saveScreenBrightness(Context con, float brightness) {
        SharedPreferences sp = con.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously; its success result is ignored.
        sp.edit().putFloat(KEY_BRIGHTNESS, brightness).commit();
    }
}

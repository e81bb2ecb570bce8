/*
 * Detects when the app leaves or returns to the foreground and sends the AppPrefs end and start
 * broadcasts. A single instance comes from getInstance, and onCreate must run before onStop,
 * because onStop needs the system services that onCreate fetches. onStop sends the end broadcast
 * and sets stopBroadcastSent; onStart sends the start broadcast only while that flag is set, so
 * each start broadcast follows an end broadcast. Both methods do nothing until getInstance has
 * created the shared instance.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class BackgroundMonitor {

    ActivityManager activityManager;

    KeyguardManager keyguardManager;

    private boolean initialized = false;

    private Context context = null;

    private static BackgroundMonitor instance = null;

    /**
     * Static, so the start/end pairing is shared by every caller.
     */
    public static boolean stopBroadcastSent = false;

    /**
     * Once set, this stays true for the life of the process, and from then on every check uses the
     * task list only.
     */
    public static boolean skipProcessCheck = false;

    public BackgroundMonitor(Context context) {
        this.context = context;
    }

    /**
     * The context passed in is used only on the first call; later calls return the cached instance
     * and ignore their argument.
     */
    public static BackgroundMonitor getInstance(Context context) {
        synchronized (BackgroundMonitor.class) {
            if (null == instance) {
                instance = new BackgroundMonitor(context);
            }
            return instance;
        }
    }

    public void onCreate() {
        // The guard makes repeated calls harmless, so it can be called from every activity's
        // onCreate.
        if (!initialized) {
            activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
            initialized = true;
        }
    }

    public void onStart() {
        if (stopBroadcastSent && null != instance) {
            stopBroadcastSent = false;
            Intent startIntent = new Intent(AppPrefs.activityStartAction);
            context.sendBroadcast(startIntent);
        }
    }

    public void onStop() {
        if (null != instance && !isAppInForeground()) {
            stopBroadcastSent = true;
            Intent endIntent = new Intent(AppPrefs.activityEndAction);
            context.sendBroadcast(endIntent);
        }
    }

    private boolean isAppInForeground() {
        if (!skipProcessCheck) {
            boolean isspecial = true;
            String packageName = context.getPackageName();
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            if (appProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    // The app's own process counts as in front when it is foreground or visible,
                    // or when the keyguard is restricting input, so locking the screen does not
                    // send an end broadcast.
                    if (appProcess.processName.equals(packageName)) {
                        if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                            return true;
                        } else if (keyguardManager.inKeyguardRestrictedInputMode()) {
                            return true;
                        }
                    }
                    // isspecial stays true only if no process in the list reports foreground
                    // importance.
                    if (isspecial && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isspecial = false;
                    }
                }
                // No process reported as foreground: fall back to the task check from now on
                if (isspecial) {
                    skipProcessCheck = true;
                    return !isApplicationBroughtToBackgroundByTask();
                }
            }
        } else {
            return !isApplicationBroughtToBackgroundByTask();
        }
        // Reached when the process list is null, or when some other process is foreground and ours
        // is not.
        return false;
    }

    public boolean isApplicationBroughtToBackgroundByTask() {
        // Looks only at the topmost task; an empty list counts as not backgrounded.
        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
        if (!taskList.isEmpty()) {
            ComponentName topActivity = taskList.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}

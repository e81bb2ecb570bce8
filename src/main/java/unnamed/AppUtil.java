/*
 * Two unrelated static helpers: one returns the top activity of the first running task, among up
 * to 100 reported, that belongs to a given package, or null; the other reads a stream as text and
 * closes it.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class AppUtil {

    public static ComponentName getAppTopActivity(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // The first matching task in the order the system reports them wins; any later match is
        // ignored.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo runningTask : runningTasks) {
            if (runningTask.topActivity.getPackageName().equals(packageName)) {
                return runningTask.topActivity;
            }
        }
        return null;
    }

    public static String getStringFromInputStream(InputStream is) {
        StringBuffer sb = new StringBuffer();
        BufferedReader bReader = new BufferedReader(new InputStreamReader(is));
        try {
            String tmpLine;
            // readLine drops line breaks, so "a\nb" comes back as "ab"; on an IOException the text
            // read so far is returned.
            while ((tmpLine = bReader.readLine()) != null) {
                sb.append(tmpLine);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bReader.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

}

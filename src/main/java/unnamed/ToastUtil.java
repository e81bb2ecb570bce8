/*
 * Shows short text toasts in one of two styles chosen by the static useCustomToast flag: the
 * shared, reused toast from CustomToast, or a fresh bottom-placed toast built here per message.
 * The resource-id and no-network entry points first turn their input into a string and then go
 * through the String overload.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.ResourceUtil;

public class ToastUtil {

    protected static final String TAG = ToastUtil.class.getSimpleName();

    /**
     * Public and mutable, and read on every call, so changing it switches the style for all later
     * toasts.
     */
    public static boolean useCustomToast = false;

    public static void showTextToast(Context context, int messageId) {
        showTextToast(context.getApplicationContext(), context.getString(messageId));
    }

    public static void showNoNetWorkMessage(Context context) {
        showTextToast(context, context.getString(ResourceUtil.getResourceId(context, "string", "message_no_network")));
    }

    public static void showTextToast(Context context, String msg) {
        if(useCustomToast){
            CustomToast.showTextToast(context, msg);
        } else {
            showToast(context, msg);
        }
    }

    private static void showToast(Context context, String msg) {
        Toast toast = buildToast(context, msg);
        toast.show();
    }

    private static Toast buildToast(Context context, String msg) {
        // A new toast per call means quick successive messages queue up instead of replacing each
        // other.
        Toast toast =  new Toast(context);
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        TextView tv = new TextView(context);
        tv.setText(msg);
        tv.setBackgroundResource(ResourceUtil.getResourceId(context, "drawable", "bg_toast"));
        tv.setTextSize(18);
        tv.setPadding(DisplayUtil.dp2px(context, 12), DisplayUtil.dp2px(context, 10), DisplayUtil.dp2px(context, 12),
                DisplayUtil.dp2px(context, 10));
        tv.setTextColor(Color.WHITE);
        tv.setMaxWidth(DisplayUtil.getScreenWidthInPx(context) - DisplayUtil.dp2px(context, 40));
        tv.setGravity(Gravity.CENTER);
        toast.setView(tv);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }

}

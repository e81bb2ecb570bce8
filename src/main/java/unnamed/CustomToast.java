package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.ResourceUtil;

public class CustomToast {

    /**
     * One toast serves the whole process, so later calls change its text and show it again instead
     * of queueing new toasts. It keeps the application context of whichever context first built
     * it.
     */
    private static Toast toast = null;

    public static void showTextToast(Context context, int messageId) {
        showTextToast(context.getApplicationContext(), context.getString(messageId));
    }

    public static void showNoNetWorkMessage(Context context) {
        showTextToast(context, context.getString(ResourceUtil.getResourceId(context, "string", "message_no_network")));
    }

    public static void showTextToast(Context context, String msg) {
        showText(context, msg);
    }

    protected static void showText(Context context, String msg) {

        if (toast == null) {
            initToast(context);
        }
        ((TextView) toast.getView()).setText(msg);
        toast.show();
    }

    private static void initToast(Context context) {
        // The toast lives as long as the process, so it must not keep a screen.
        context = context.getApplicationContext();
        toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);

        TextView tv = new TextView(context);
		tv.setBackgroundResource(ResourceUtil.getResourceId(context, "drawable", "bg_toast"));
		tv.setTextSize(22);
        // Line height is multiplied by 1.2, then 1.4px is added.
        tv.setLineSpacing(1.4f, 1.2f);
		tv.setPadding(DisplayUtil.dp2px(context, 32), DisplayUtil.dp2px(context, 30), DisplayUtil.dp2px(context, 32),
				DisplayUtil.dp2px(context, 30));
		tv.setTextColor(Color.WHITE);
		tv.setMaxWidth(DisplayUtil.getScreenWidthInPx(context) - DisplayUtil.dp2px(context, 80));
		tv.setGravity(Gravity.CENTER);
		toast.setView(tv);
		toast.setDuration(Toast.LENGTH_SHORT);
    }

}

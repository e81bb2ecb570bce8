/*
 * Shows a tip by inflating the util_tips layout, putting the text into it and showing that view as
 * a short toast in the middle of the screen.
 */
package elearning.base.util.tips;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.feifanuniv.elearningmain.R;

/**
 * Short tips shown for a moment in the middle of the screen.
 */
public class TipsViewManager {

	public static void showShortTips(Context context, String tips) {
		View view = LayoutInflater.from(context).inflate(R.layout.util_tips, null);
		((TextView) view.findViewById(R.id.util_tips_text)).setText(tips);
		Toast toast = new Toast(context);
		toast.setView(view);
		// Zero offsets keep the tip exactly centred rather than at the toast's default place.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}

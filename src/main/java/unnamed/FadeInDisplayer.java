package unnamed;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * Shows a loaded image by fading it in.
 */
public class FadeInDisplayer {

	private final int durationMillis;

	public FadeInDisplayer(int durationMillis) {
		this.durationMillis = durationMillis;
	}

	/** Sets the bitmap and fades the view in from transparent over the duration. */
	void display(Bitmap bitmap, ImageView imageView) {
		imageView.setImageBitmap(bitmap);
		AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(durationMillis);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		imageView.startAnimation(fadeIn);
	}
}

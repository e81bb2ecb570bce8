package unnamed;

import android.graphics.Bitmap;

/**
 * Interface for bitmap post-processing.<br />
 * 
 */
public interface BitmapProcessor {

	/** Post-processes the given bitmap */
	Bitmap process(Bitmap bitmap);
}

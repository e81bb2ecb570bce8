package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Class to load bitmaps for view.<br/>
 * For developers who may encounter loading View.class's bitmap to display on GLSurfaceView,the class provides ways
 * to load view's data to a bitmap.
 */
public abstract class ViewBitmaps {
	/**
	 * Load a bitmap from the view with the view's measured size.
	 * 
	 * @param view
	 * @return the bitmap loaded from the view, or null when out of memory
	 */
	public static Bitmap loadBitmapFromView(View view) {
		// Relies on a prior measure pass; an unmeasured view reports 0 by 0.
		int viewWidth = view.getMeasuredWidth();
		int viewHeight = view.getMeasuredHeight();
		return loadBitmapFromView(view, viewWidth, viewHeight, viewWidth, viewHeight);
	}

	/**
	 * Load a bitmap of the given size from the view laid out with the same size.
	 * 
	 * @param view
	 * @param viewWidth
	 * @param viewHeight
	 * @return the bitmap loaded from the view, or null when out of memory
	 */
	public static Bitmap loadBitmapFromView(View view, int viewWidth, int viewHeight) {
		return loadBitmapFromView(view, viewWidth, viewHeight, viewWidth, viewHeight);
	}

	/**
	 * Load a bitmap of size <code>(texWidth, texHeight)</code> from the view measured and laid out with
	 * <code>(measuredWidth, measuredHeight)</code>.
	 * 
	 * @param view
	 * @param measuredWidth
	 * @param measuredHeight
	 * @param texWidth
	 * @param texHeight
	 * @return the bitmap loaded from the view, or null when out of memory
	 */
	public static Bitmap loadBitmapFromView(View view, int measuredWidth, int measuredHeight, int texWidth,
			int texHeight) {
		Bitmap bmp;
		try {
			// Parts of the view outside texWidth by texHeight are clipped by the canvas.
			bmp = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			// OR-ing EXACTLY with the size builds an exact MeasureSpec, as long as the size fits
			// in the spec's size bits.
			view.measure(View.MeasureSpec.EXACTLY | measuredWidth, View.MeasureSpec.EXACTLY | measuredHeight);
			view.layout(0, 0, measuredWidth, measuredHeight);
			view.draw(canvas);
		} catch (OutOfMemoryError e) {
			bmp = null;
		}
		return bmp;
	}

	/**
	 * Create the bitmap from the view's drawing cache with the view's size.
	 * 
	 * @param view
	 * @return the bitmap loaded from the view
	 */
	public static Bitmap loadBitmapFromDrawingCache(View view) {
		// The original cache setting is restored in finally, even if createBitmap throws.
		boolean drawingCacheEnabled = view.isDrawingCacheEnabled();
		if (!drawingCacheEnabled) {
			view.setDrawingCacheEnabled(true);
		}
		try {
			return Bitmap.createBitmap(view.getDrawingCache());
		} finally {
			if (!drawingCacheEnabled) {
				view.setDrawingCacheEnabled(false);
			}
		}
	}

	/**
	 * Returns the smallest power of two not less than <code>size</code>.
	 * 
	 * @param size
	 */
	public static int potSize(int size) {
		// Rounds up to a power of two, e.g. 5 gives 8 and 1 gives 1. Zero gives 0 through infinite
		// logs, and negatives give 0 through a NaN cast.
		return (int) Math.pow(2, Math.ceil(Math.log(size) / Math.log(2)));
	}

}

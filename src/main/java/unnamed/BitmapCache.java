package unnamed;

import android.graphics.Bitmap;

/**
 * The SDK's memory cache of decoded bitmaps, shared by all callers; the least recently used
 * bitmaps are dropped past 40 entries.
 */
public class BitmapCache extends LruCache<String, Bitmap> {
	private static BitmapCache instance;

	private BitmapCache() {
		super(40);
	}

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}
}

package unnamed;

import java.io.File;

public final class DiskCacheUtils {

	private DiskCacheUtils() {
	}

	/** @return File of cached image content or <b>null</b> if image wasn't cached in disc cache */
	public static File findInCache(String imageUri, FileCache discCache) {
		File image = discCache.get(imageUri);
		// A mapped file that does not exist on disk counts as not cached.
		return image.exists() ? image : null;
	}

	public static boolean removeFromCache(String imageUri, FileCache discCache) {
		File image = discCache.get(imageUri);
		return image.delete();
	}
}

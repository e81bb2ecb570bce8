/*
 * Caches decoded cover bitmaps keyed by ssid, decoding a cover image file on the first request and
 * storing it for later calls. Both methods follow the same path: look in the cache, otherwise use
 * the path from CoverPaths.getCoverPath if that file exists, else ask CoverPaths.getCoverFile with
 * the item's path, then decode and store the result.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.elnoren.util.CoverPaths;

import java.io.File;

public class CoverBitmapCache extends LruCache<String, Bitmap> {

	public CoverBitmapCache(int maxSize) {
		super(maxSize);
	}

	/**
	 * 创建封面，如果已封面已存在，返回
	 */
	public synchronized Bitmap createIfNotExist(String ssid, String bookPath) {
		// Both lookup methods are synchronized on this cache, so the check, decode and put run as
		// one step and two callers can't decode the same cover at once.
		Bitmap bm = super.get(ssid);
		if (bm == null) {
			File f = null;
			String coverPath = CoverPaths.getCoverPath(ssid);
			if(!StringUtils.isEmpty(coverPath) && new File(coverPath).exists()){
				f=new File(coverPath);
			}else
				 f = CoverPaths.getCoverFile(ssid, bookPath);

			if (f != null && f.exists()) {
				try {
					bm = BitmapFactory.decodeFile(f.getAbsolutePath());
					super.put(ssid, bm);
				} catch (OutOfMemoryError e) {
					Log.e("CoverBitmapCache", "OutOfMemoryError");
				}
			}
		}
		return bm;
	}
	

	public synchronized Bitmap createIfNotExistByBook(Book book){
		// A null book yields null; otherwise this repeats createIfNotExist with the book's ssid
		// and bookPath.
		if (book == null)
			return null;
		
		String ssid = book.ssid;
		Bitmap bm = super.get(ssid);
		if (bm == null) {
			File f = null;
			String coverPath = CoverPaths.getCoverPath(book.getSsid());
			if(!StringUtils.isEmpty(coverPath) && new File(coverPath).exists()){
				f=new File(coverPath);
			}else
				 f = CoverPaths.getCoverFile(ssid, book.getBookPath());
			if (f != null && f.exists()) {
				try {
					bm = BitmapFactory.decodeFile(f.getAbsolutePath());
					super.put(ssid, bm);
				} catch (OutOfMemoryError e) {
					Log.e("CoverBitmapCache", "OutOfMemoryError");
				}
			}
		}
		return bm;
	}
}

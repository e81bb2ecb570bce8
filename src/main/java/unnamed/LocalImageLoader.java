/*
 * Returns bitmaps for URLs, file paths, ids and resources. It looks first in the shared
 * BitmapCache and only then on storage. For a URL, PathUtil derives a local file path. If that
 * file exists, it is decoded and cached. Otherwise a download is queued on DownloadTaskManager and
 * null is returned for now. Each call caches under its own key, which is the name argument or the
 * URL or path, and a hit on that key skips all disk access.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gartetor.imagecache.util.PathUtil;

import java.io.File;

public class LocalImageLoader {

    private static LocalImageLoader instance = null;
    private static DownloadTaskManager downloadManager = null;

    public static LocalImageLoader getInstance() {
        if (instance == null) {
            instance = new LocalImageLoader();
            // The download manager is fetched once along with the loader, and every URL method
            // reuses it.
            downloadManager = DownloadTaskManager.getInstance();
        }
        return instance;
    }

    private void putBitmap(String name, Bitmap bmp) {
        BitmapCache.getInstance().put(name, bmp);
    }

    private Bitmap getCachedBitmap(String name) {
        return BitmapCache.getInstance().get(name);
    }

    @Deprecated
    public Bitmap getLocalByUrl(String name, String url) {
        return getLocalByUrl(name, url, null);
    }

    public Bitmap getLocalByUrl(String url, AsyncTaskListener asyncTaskListener) {
        String name = url;
        return getLocalByUrl(name, url, asyncTaskListener);
    }

    public Bitmap getLocalByUrl(String name, String url, AsyncTaskListener asyncTaskListener) {
        String iconPath = PathUtil.getLocalImagePath(url);

        return loadLocalOrDownload(name, url, iconPath, asyncTaskListener);
    }

    /**
     * A cache hit returns at once. On a miss with a null url, nothing is read or queued and the
     * result is null. A file that exists but fails to decode is neither cached nor downloaded
     * again, so the result stays null.
     */
    private Bitmap loadLocalOrDownload(String name, String url, String iconPath, AsyncTaskListener asyncTaskListener) {
        Bitmap bmp = getCachedBitmap(name);
        if (bmp == null && null != url) {
            File imgFile = new File(iconPath);
            if (imgFile.exists()) {
                bmp = BitmapDecoder.getLocalBitmap(imgFile);
                if (null != bmp) {
                    putBitmap(name, bmp);
                }
            } else {
                // The bitmap stays null here; the listener passed in goes to the download task.
                downloadManager.addDownloadTask(url, iconPath, asyncTaskListener);
            }
        }
        return bmp;
    }


    /**
     * The file is found by id but cached under name, so two ids given the same name share one
     * cache entry.
     */
    public Bitmap getLocalById(String name, String id) {
        if (id == null) {
            return null;
        }
        String iconPath = PathUtil.getLocalIconPathById(id);
        return loadLocalBitmap(name, iconPath);
    }

    /**
     * A missing or undecodable file just gives null, and nothing is downloaded.
     */
    private Bitmap loadLocalBitmap(String name, String iconPath) {
        Bitmap bmp = getCachedBitmap(name);
        if (bmp == null && null != iconPath) {
            bmp = BitmapDecoder.getLocalBitmap(iconPath);
            if (null != bmp) {
                putBitmap(name, bmp);
            }
        }
        return bmp;
    }

    /**
     * The bitmap is cached under name whatever reqWidth and reqHeight are, so a later call with
     * another size gets the first size back from the cache.
     */
    private Bitmap loadScaledLocalBitmap(String name, String iconPath, int reqWidth, int reqHeight) {
        Bitmap bmp = getCachedBitmap(name);
        if (bmp == null && null != iconPath) {
            bmp = BitmapDecoder.getScaledLocalBitmap(iconPath, reqWidth, reqHeight);
            if (null != bmp) {
                putBitmap(name, bmp);
            }
        }
        return bmp;
    }

    /**
     * The file path comes from getLocalIconPath, whereas the other URL methods use
     * getLocalImagePath. The download queued here gets no listener.
     */
    @Deprecated
    public Bitmap getLocalScaleImgByUrl(String name, String url, int scaledSize) {
        Bitmap bmp = getCachedBitmap(name);

        if (bmp == null && null != url) {
            String iconPath = PathUtil.getLocalIconPath(url);

            File file = new File(iconPath);
            if (file.exists()) {
                bmp = BitmapDecoder.getScaledLocalBitmap(iconPath, scaledSize);
                if (null != bmp) {
                    putBitmap(name, bmp);
                }
            } else {
                downloadManager.addDownloadTask(url, iconPath);
            }
        }

        return bmp;
    }

    @Deprecated
    public Bitmap getLocalScaleImgByUrl(String url, int reqWidth, int reqHeight) {
        return getLocalScaleImgByUrl(url, reqWidth, reqHeight, null);
    }

    public Bitmap getLocalScaleImgByUrl(String url, int reqWidth, int reqHeight,
                                        AsyncTaskListener asyncTaskListener) {
        // "img_" is the default preString handed to PathUtil; getLocalImgByUrl uses the same
        // default.
        return getLocalScaleImgByUrl(url, "img_", reqWidth, reqHeight, asyncTaskListener);
    }

    public Bitmap getLocalScaleImgByUrl(String url, String preString, int reqWidth, int reqHeight) {
        return getLocalScaleImgByUrl(url, preString, reqWidth, reqHeight, null);
    }

    /**
     * The cache key is the URL alone, so neither the prefix nor the size separates entries. For
     * example, a bitmap decoded for a 100x100 request is returned again for a 400x400 request.
     */
    public Bitmap getLocalScaleImgByUrl(String url, String preString, int reqWidth, int reqHeight,
                                        AsyncTaskListener asyncTaskListener) {
        Bitmap bmp = getCachedBitmap(url);
        if (bmp == null) {
            String imgPath = PathUtil.getLocalImagePath(url, preString);

            File file = new File(imgPath);
            if (file.exists()) {
                bmp = BitmapDecoder.getScaledLocalBitmap(imgPath, reqWidth, reqHeight);
                if (null != bmp) {
                    putBitmap(url, bmp);
                }
            } else {
                downloadManager.addDownloadTask(url, imgPath, asyncTaskListener);
            }
        }
        return bmp;
    }

    /**
     * A failed decode prints its exception and returns null. Nothing is cached on failure, so the
     * decode is tried again on the next call.
     */
    public Bitmap getLocalByResId(Context context, String name, int res) {
        Bitmap bmp = getCachedBitmap(name);

        if (bmp == null) {
            try {
                bmp = BitmapFactory.decodeResource(context.getResources(), res);
                if (null != bmp) {
                    putBitmap(name, bmp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }

    public Bitmap getLocalImgByPath(String path) {
        return loadLocalBitmap(path, path);
    }

    /**
     * This overload shares the path as cache key with the unscaled one, so both return whichever
     * bitmap loaded first.
     */
    public Bitmap getLocalImgByPath(String path, int reqWidth, int reqHeight) {
        return loadScaledLocalBitmap(path, path, reqWidth, reqHeight);
    }

    public Bitmap getLocalImgByUrl(String url) {
        return getLocalImgByUrl(url, "img_");
    }

    public Bitmap getLocalImgByUrl(String url, AsyncTaskListener asyncTaskListener) {
        return getLocalImgByUrl(url, "img_", asyncTaskListener);
    }

    public Bitmap getLocalImgByUrl(String url, String preString, AsyncTaskListener asyncTaskListener) {
        if (url == null) {
            return null;
        }
        String name = url;
        String iconPath = PathUtil.getLocalImagePath(url, preString);
        return loadLocalOrDownload(name, url, iconPath, asyncTaskListener);
    }

    public Bitmap getLocalImgByUrl(String url, String preString) {
        return getLocalImgByUrl(url, preString, null);
    }


    /**
     * The id is both the cache key and the input to getLocalCoverPath; no download is attempted.
     */
    public Bitmap getLocalImgByRssId(String id) {
        if (id == null) {
            return null;
        }

        String imgPath = PathUtil.getLocalCoverPath(id);
        return loadLocalBitmap(id, imgPath);

    }


    public Bitmap getLocalResourceByPath(String path) {
        return loadLocalBitmap(path, path);
    }
}

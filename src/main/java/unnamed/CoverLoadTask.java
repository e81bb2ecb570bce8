/*
 * Makes sure a cover image exists on local storage, working on a background thread. It takes a
 * source URL and optionally a target path, and works out the file path from them. If no file is
 * there yet, it passes the URL and path to CoverDownloader. The file name in the URL is
 * percent-encoded unless fromResource is set, in which case the source is used as it is. When the
 * task finishes, onPostExecute forwards the result to an optional listener and then drops it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.gartetor.imagecache.util.PathUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CoverLoadTask extends BaseAsyncTask<String, Void, Void> {

    private AsyncTaskListener asyncTaskListener;
    /**
     * When true, the source is used as the download URL without encoding its last segment.
     */
    private boolean fromResource = false;


    public CoverLoadTask() {

    }

    public CoverLoadTask(Context context) {
    }


    @Override
    protected Void doInBackground(String... params) {
        // With one parameter, the path is derived from the source; with two, the second is the
        // target file. Extra parameters are ignored, and an empty call does nothing.
        if (params.length == 1) {
            getDrawable(params[0], "");
        } else if (params.length > 1){
            getDrawable(params[0], params[1]);
        }
        return null;
    }

    public Drawable getDrawable(String source, String imgPath) {

        // Sources beginning with "android" are skipped entirely, so no download is tried for them.
        if (!source.startsWith("android")) {
            String imgUrl;
            if (fromResource) {
                imgUrl = source;
            } else {
                imgUrl = CoverLoadTask.getImageUrlWithEncodeChinese(source);
            }

            // imgUrl is null when the source has no '/', and then no download starts.
            if (null != imgUrl) {
                // Android后台网络请求
                if (imgPath.equals("")) {
                    // The path is derived from the original source, not from the encoded URL.
                    imgPath = PathUtil.getLocalImagePath(source);
                }
                if (imgPath != null) {
                    File imgFile = new File(imgPath);
                    // An existing file counts as done; its size and age are not checked.
                    if (!imgFile.exists()) {
                        CoverDownloader.downloadCover(imgUrl, imgPath);
                    }
                }
            }
        }
        // The result is null on every path; the download is the only effect.
        return null;
    }


    public static String getImageUrlWithEncodeChinese(String source) {
        String imgUrl = null;
        try {
            int index = source.lastIndexOf('/');
            if (index > -1 && index < source.length()) {
                String path = source.substring(0, index + 1);
                String imgName = source.substring(index + 1);
                // Form encoding writes a space as '+', which a URL path reads literally.
                imgUrl = path + URLEncoder.encode(imgName, "utf-8").replace("+", "%20");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return imgUrl;
    }

    public AsyncTaskListener getAsyncTaskListener() {
        return asyncTaskListener;
    }

    public void setAsyncTaskListener(AsyncTaskListener asyncTaskListener) {
        this.asyncTaskListener = asyncTaskListener;
    }

    public boolean isFromResource() {
        return fromResource;
    }

    public void setFromResource(boolean isFromResource) {
        this.fromResource = isFromResource;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (asyncTaskListener != null) {
            asyncTaskListener.onPostExecute(result);
        }
        // The listener is cleared after the call, so it is notified once and the finished task
        // does not keep holding it.
        asyncTaskListener = null;
    }
}

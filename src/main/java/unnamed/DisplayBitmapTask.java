package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

/**
 * Runs on the main thread: shows a loaded image in its view and tells the request's listener.
 */
final class DisplayBitmapTask implements Runnable {

	private final Bitmap bitmap;
	private final ImageLoadingInfo loadingInfo;
	private final ImageLoaderEngine engine;

	/** bitmap is null when the image could not be loaded. */
	DisplayBitmapTask(Bitmap bitmap, ImageLoadingInfo imageLoadingInfo, ImageLoaderEngine engine) {
		this.bitmap = bitmap;
		this.loadingInfo = imageLoadingInfo;
		this.engine = engine;
	}

	@Override
	public void run() {
		ImageView view = loadingInfo.imageView;
		if (view != null) {
			// A view given another image since this request (a reused list row) keeps the newer one.
			if (!TextUtils.equals(loadingInfo.uri, engine.getLoadingUriForView(view))) {
				if (engine.configuration.writeLogs) Logger.d("View was reused for another image, [%s] not shown", loadingInfo.uri);
				return;
			}
			engine.cancelDisplayTaskFor(view);
			if (bitmap != null) {
				if (loadingInfo.options != null && loadingInfo.options.getDisplayer() != null) {
					loadingInfo.options.getDisplayer().display(bitmap, view);
				} else {
					view.setImageBitmap(bitmap);
				}
				if (engine.configuration.writeLogs) Logger.d("Display image in ImageView [%s]", loadingInfo.uri);
			}
		}
		if (loadingInfo.listener != null) {
			loadingInfo.listener.onLoadingComplete(loadingInfo.uri, view, bitmap);
		}
	}
}

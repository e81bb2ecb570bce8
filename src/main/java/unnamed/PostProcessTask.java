/*
 * Runs the options' post-processor on a loaded bitmap, then posts a DisplayBitmapTask with the
 * result to the given handler, so the result is shown on that handler's thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

class PostProcessTask implements Runnable {

	private static final String logMessage = "PostProcess image before displaying [%s]";

	private final ImageLoaderEngine engine;
	private final Bitmap bitmap;
	private final ImageLoadingInfo loadingInfo;
	private final Handler handler;

	public PostProcessTask(ImageLoaderEngine engine, Bitmap bitmap, ImageLoadingInfo imageLoadingInfo, Handler handler) {
		this.engine = engine;
		this.bitmap = bitmap;
		this.loadingInfo = imageLoadingInfo;
		this.handler = handler;
	}

	@Override
	public void run() {
		if (engine.configuration.writeLogs) Logger.i(logMessage, loadingInfo.uri);

		BitmapProcessor processor = loadingInfo.options.getPostProcessor();
		Bitmap processedBitmap = processor.process(bitmap);
		// The source is recycled only when the processor returned a different bitmap, because the
		// same instance is about to be displayed.
		if (processedBitmap != bitmap) {
			bitmap.recycle();
		}

		// Pass processed bitmap to handler
		handler.post(new DisplayBitmapTask(processedBitmap, loadingInfo, engine));
	}
}

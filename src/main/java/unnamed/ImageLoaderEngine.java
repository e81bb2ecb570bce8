package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Does the image loader's work: runs the loads on its threads in the configured order, fetches
 * images over HTTP into a file cache under the application's cache folder, keeps decoded images
 * in memory and hands the results to the main thread.
 */
final class ImageLoaderEngine {

	private static final int THREAD_POOL_SIZE = 3;
	private static final int MEMORY_CACHE_ENTRIES = 40;

	final ImageConfig configuration;
	private final ExecutorService executor;
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(MEMORY_CACHE_ENTRIES);
	private final File discCacheDir;
	/** The image each view is waiting for. */
	private final Map<ImageView, String> viewUris = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	ImageLoaderEngine(final ImageConfig configuration) {
		this.configuration = configuration;
		discCacheDir = new File(configuration.context.getCacheDir(), "images");
		BlockingQueue<Runnable> queue;
		if (configuration.tasksProcessingOrder == QueueType.LIFO) {
			// The newest request is taken first.
			queue = new LinkedBlockingDeque<Runnable>() {
				@Override
				public boolean offer(Runnable r) {
					return offerFirst(r);
				}
			};
		} else {
			queue = new LinkedBlockingQueue<Runnable>();
		}
		executor = new ThreadPoolExecutor(THREAD_POOL_SIZE, THREAD_POOL_SIZE, 0L, TimeUnit.MILLISECONDS, queue,
				new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "image-loader");
						t.setDaemon(true);
						t.setPriority(configuration.threadPriority);
						return t;
					}
				});
	}

	void submit(final ImageLoadingInfo info) {
		if (info.imageView != null) {
			viewUris.put(info.imageView, String.valueOf(info.uri));
		}
		final boolean postProcess = info.options != null && info.options.getPostProcessor() != null;
		Bitmap cached = info.uri == null || postProcess ? null : memoryCache.get(info.uri);
		if (cached != null) {
			if (configuration.writeLogs) Logger.d("Image in memory cache [%s]", info.uri);
			new Handler(Looper.getMainLooper()).post(new DisplayBitmapTask(cached, info, this));
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// A post-processed image is made from its own copy, since the processing may
				// recycle the bitmap it is given; only unprocessed images are kept in memory.
				Bitmap bitmap = decode(info.uri);
				Handler handler = new Handler(Looper.getMainLooper());
				if (bitmap != null && postProcess) {
					new PostProcessTask(ImageLoaderEngine.this, bitmap, info, handler).run();
				} else {
					if (bitmap != null) {
						memoryCache.put(info.uri, bitmap);
					}
					handler.post(new DisplayBitmapTask(bitmap, info, ImageLoaderEngine.this));
				}
			}
		});
	}

	/** The URI of the image the view waits for; null when it waits for none. */
	String getLoadingUriForView(ImageView imageView) {
		return viewUris.get(imageView);
	}

	void cancelDisplayTaskFor(ImageView imageView) {
		viewUris.remove(imageView);
	}

	/** The image from the file cache, fetched into it first when missing; null on failure. */
	private Bitmap decode(String uri) {
		if (uri == null || !(uri.startsWith("http://") || uri.startsWith("https://"))) {
			return null;
		}
		File file = new File(discCacheDir, configuration.discCacheFileNameGenerator.generate(uri));
		try {
			if (!file.isFile()) {
				download(uri, file);
			} else if (configuration.writeLogs) {
				Logger.d("Image in file cache [%s]", uri);
			}
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap == null) {
				// Not an image: dropped so that a later request fetches it again.
				file.delete();
			}
			return bitmap;
		} catch (IOException e) {
			if (configuration.writeLogs) Logger.e(e, "Image not loaded [%s]", uri);
			return null;
		} catch (OutOfMemoryError e) {
			Logger.e(e, "Image too large [%s]", uri);
			return null;
		}
	}

	private void download(String uri, File file) throws IOException {
		if (configuration.writeLogs) Logger.d("Load image from network [%s]", uri);
		HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
		try {
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + uri);
			}
			discCacheDir.mkdirs();
			// Written beside the cache file and renamed, so that a broken transfer leaves no entry.
			File part = new File(file.getPath() + ".part");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!part.renameTo(file)) {
				part.delete();
				throw new IOException("cannot write " + file);
			}
		} finally {
			conn.disconnect();
		}
	}
}

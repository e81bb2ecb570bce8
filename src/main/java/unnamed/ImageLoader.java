package unnamed;

import android.widget.ImageView;

import com.gartetor.scholarship.ui.CoverLoadingListener;

/**
 * Process-wide image loader; init() gives it its configuration once. Images are fetched over HTTP
 * on the loader's threads, kept in a memory cache and in a file cache under the application's
 * cache folder, and handed over on the main thread.
 */
public class ImageLoader {

	public static final String TAG = ImageLoader.class.getSimpleName();

	private static volatile ImageLoader instance;

	private ImageConfig config;
	private ImageLoaderEngine engine;

	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader();
				}
			}
		}
		return instance;
	}

	/**
	 * The first configuration stays; later calls are ignored.
	 */
	public synchronized void init(ImageConfig config) {
		if (this.config == null) {
			this.config = config;
			engine = new ImageLoaderEngine(config);
		}
	}

	/**
	 * Loads the image and gives it to the listener on the main thread; the bitmap is null when the
	 * image could not be had.
	 */
	public void loadImage(String uri, CoverLoadingListener listener) {
		engine().submit(new ImageLoadingInfo(uri, null, null, listener));
	}

	/**
	 * Loads the image and shows it in the view as the options say, unless the view has been given
	 * another image to show meanwhile.
	 */
	public void displayImage(String uri, ImageView imageView, DisplayOptions options) {
		engine().submit(new ImageLoadingInfo(uri, imageView, options, null));
	}

	private synchronized ImageLoaderEngine engine() {
		if (engine == null) {
			throw new IllegalStateException("ImageLoader must be initialised with init(ImageConfig) before use");
		}
		return engine;
	}
}

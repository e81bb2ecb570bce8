package unnamed;

/**
 * Process-wide image loader; init() gives it its configuration once.
 */
public class ImageLoader {

	public static final String TAG = ImageLoader.class.getSimpleName();

	private static volatile ImageLoader instance;

	private ImageConfig config;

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
		}
	}
}

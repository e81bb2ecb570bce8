/*
 * Holds the image loader's settings as final fields copied from a builder. The builder starts with
 * defaults (thread priority one below normal, first-in-first-out order, hash-code file names), and
 * build() fixes them. writeLogs is not taken from the builder; it is read from the log level when
 * the settings are built.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Settings of the ImageLoader, made with ImageConfigBuilder.
 */
public class ImageConfig {

	public final Context context;
	public final int threadPriority;
	public final boolean denyCacheImageMultipleSizesInMemory;
	public final FileNameGenerator discCacheFileNameGenerator;
	public final QueueType tasksProcessingOrder;
	/** Whether the loader logs its steps: on when the "ImageLoader" log tag is enabled for DEBUG. */
	public final boolean writeLogs;

	private ImageConfig(ImageConfigBuilder builder) {
		context = builder.context;
		threadPriority = builder.threadPriority;
		denyCacheImageMultipleSizesInMemory = builder.denyCacheImageMultipleSizesInMemory;
		discCacheFileNameGenerator = builder.discCacheFileNameGenerator;
		tasksProcessingOrder = builder.tasksProcessingOrder;
		// The log level is read once, here, so enabling the tag later does not turn logging on for
		// these settings.
		writeLogs = Log.isLoggable(ImageLoader.TAG, Log.DEBUG);
	}

	public static class ImageConfigBuilder {

		private final Context context;
		/**
		 * NORM_PRIORITY is 5, so each loader thread gets 4 unless this is changed.
		 */
		private int threadPriority = Thread.NORM_PRIORITY - 1;
		private boolean denyCacheImageMultipleSizesInMemory;
		private FileNameGenerator discCacheFileNameGenerator = new HashCodeFileNameGenerator();
		private QueueType tasksProcessingOrder = QueueType.FIFO;

		public ImageConfigBuilder(Context context) {
			this.context = context.getApplicationContext();
		}

		public ImageConfigBuilder threadPriority(int threadPriority) {
			this.threadPriority = threadPriority;
			return this;
		}

		public ImageConfigBuilder denyCacheImageMultipleSizesInMemory() {
			this.denyCacheImageMultipleSizesInMemory = true;
			return this;
		}

		public ImageConfigBuilder discCacheFileNameGenerator(FileNameGenerator generator) {
			// The engine calls generate on this for every image not found in memory, so it must
			// not be null.
			this.discCacheFileNameGenerator = generator;
			return this;
		}

		/**
		 * LIFO makes the engine take the newest request first; any other value gives
		 * first-in-first-out.
		 */
		public ImageConfigBuilder tasksProcessingOrder(QueueType type) {
			this.tasksProcessingOrder = type;
			return this;
		}

		public ImageConfig build() {
			return new ImageConfig(this);
		}
	}
}

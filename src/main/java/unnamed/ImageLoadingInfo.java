package unnamed;

import android.widget.ImageView;

import com.gartetor.scholarship.ui.CoverLoadingListener;

/**
 * One request to the image loader: the image's URI and where the image goes.
 */
final class ImageLoadingInfo {

	final String uri;
	/** The view to show the image in; null when only the listener wants it. */
	final ImageView imageView;
	/** How to show the image; null for plain display. */
	final DisplayOptions options;
	/** Told when loading has ended; may be null. */
	final CoverLoadingListener listener;

	ImageLoadingInfo(String uri, ImageView imageView, DisplayOptions options, CoverLoadingListener listener) {
		this.uri = uri;
		this.imageView = imageView;
		this.options = options;
		this.listener = listener;
	}
}

package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads a book cover to its path on a worker thread and tells the listeners on the main thread,
 * with the cover URL as the id. A cover that is already there is not fetched again: the listeners
 * get onError with a FileException, which counts as done.
 */
public class CoverDownloadTask extends BackgroundTask<Void, Void, Throwable> {
	private final String coverUrl;
	private final String coverPath;
	private final ListenerBroadcaster listeners = new ListenerBroadcaster();

	/**
	 * @throws MalformedURLException when coverUrl is not a URL
	 */
	public CoverDownloadTask(Context context, String coverUrl, String coverPath) throws MalformedURLException {
		new URL(coverUrl);
		this.coverUrl = coverUrl;
		this.coverPath = coverPath;
	}

	public void addListener(DownloadListener listener) {
		listeners.add(listener);
	}

	@Override
	protected Throwable doInBackground(Void... params) {
		if (new File(coverPath).exists()) {
			return new FileException(coverPath);
		}
		if (!CoverDownloader.downloadCover(coverUrl, coverPath)) {
			return new IOException("cover not downloaded: " + coverUrl);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Throwable error) {
		if (error == null) {
			listeners.onCompleted(coverUrl);
		} else {
			listeners.onError(coverUrl, error);
		}
	}
}

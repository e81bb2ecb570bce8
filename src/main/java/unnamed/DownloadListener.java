package unnamed;

import android.content.Context;

/**
 * Callbacks of a download, each given the task id, on the main thread; a listener overrides the
 * ones it needs.
 */
public class DownloadListener implements UploadListener {

	@Override
	public void onStart(String id) {
	}

	@Override
	public void onPending(String id) {
	}

	@Override
	public void onProgress(String id, long existLength, long totalLength, long speed) {
	}

	@Override
	public void onCompleted(String id) {
	}

	@Override
	public void onError(String id, Throwable error) {
	}

	@Override
	public void onCancel(String id) {
	}

	/**
	 * Called once the size of the download is known. True means the listener asks the user: the
	 * task then waits until DownloadTask.setConfirmStatus gives the answer.
	 */
	public boolean onTotalLength(String id, Context context, long existLength, long totalLength) {
		return false;
	}
}

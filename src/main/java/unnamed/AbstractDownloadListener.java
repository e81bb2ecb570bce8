package unnamed;

/**
 * Base of the download listeners: waiting in the queue and cancelling need no reaction unless a
 * subclass gives one.
 */
public abstract class AbstractDownloadListener implements UploadListener {

	@Override
	public void onPending(String id) {
	}

	@Override
	public void onCancel(String id) {
	}
}

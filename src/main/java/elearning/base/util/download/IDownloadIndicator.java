package elearning.base.util.download;

/**
 * Observer of a DownloadIndicator, told of every state change and of download progress.
 */
public interface IDownloadIndicator {

	void onProgressChanged(DownloadIndicator downloadIndicator);
}

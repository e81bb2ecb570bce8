package unnamed;

/**
 * Broadcast actions of the SDK's downloads.
 */
public class DownloadConstants {

	/** Sent when a book cover has been saved; the extra "id" names the book's download task. */
	public static final String COVER_DOWNLOADED_ACTION = "com.elnoren.download.COVER_DOWNLOADED";
}

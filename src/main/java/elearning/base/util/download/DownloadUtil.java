package elearning.base.util.download;

import elearning.base.util.download.util.IEncode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download queue: downloads run one at a time, in the order queued, on a background thread.
 */
public class DownloadUtil {

	/** Indicators queued or downloading. */
	private static final List<DownloadIndicator> indicators = new ArrayList<DownloadIndicator>();

	private static ExecutorService executor = Executors.newSingleThreadExecutor();

	/** Queues the indicator's download; it shows ADD_TO_QUEUE until its turn. */
	public static void download(final DownloadIndicator indicator, final IEncode iEncode) {
		indicator.flag = true;
		indicator.setState(DownloadIndicator.INDICATOR_STATE.ADD_TO_QUEUE);
		synchronized (indicators) {
			indicators.add(indicator);
			executor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						// A download stopped while waiting in the queue is only reported as paused.
						if (indicator.flag) {
							indicator.download(iEncode);
						} else {
							indicator.setState(DownloadIndicator.INDICATOR_STATE.PAUSE);
						}
					} finally {
						synchronized (indicators) {
							indicators.remove(indicator);
						}
					}
				}
			});
		}
	}

	/** True while any download is queued or running. */
	public static boolean hasDownloadIndicator() {
		synchronized (indicators) {
			return !indicators.isEmpty();
		}
	}

	/** Pauses the running download after its current chunk, and every queued one. */
	public static void stop() {
		synchronized (indicators) {
			for (DownloadIndicator indicator : indicators) {
				indicator.flag = false;
			}
		}
	}

	/** Stops everything and empties the queue; each download dropped from it shows as paused. */
	public static void destory() {
		synchronized (indicators) {
			stop();
			for (DownloadIndicator indicator : indicators) {
				indicator.setState(DownloadIndicator.INDICATOR_STATE.PAUSE);
			}
			indicators.clear();
			executor.shutdownNow();
			executor = Executors.newSingleThreadExecutor();
		}
	}
}

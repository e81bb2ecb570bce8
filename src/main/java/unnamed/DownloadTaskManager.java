package unnamed;

import com.elnoren.core.DroidApplication;
import com.elnoren.download.book.HttpClientFactory;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's downloads. Book downloads are kept by id while they wait or run, three at a time;
 * picture downloads (addDownloadTask) run beside them and are not counted.
 */
public class DownloadTaskManager {
	private static final int RUNNING_MAX = 3;
	private static final Map<String, DownloadTask> tasks = new LinkedHashMap<String, DownloadTask>();
	private static final ExecutorService bookExecutor = Executors.newFixedThreadPool(RUNNING_MAX);
	private static DownloadTaskManager instance;

	private final ExecutorService pictureExecutor = Executors.newFixedThreadPool(2);
	/** URLs of the pictures being fetched, so a picture asked for again is not fetched twice. */
	private final Set<String> pictureUrls = new HashSet<String>();

	/** The book download with this id while it waits or runs; null otherwise. */
	public static synchronized DownloadTask getDownloadTask(String id) {
		return tasks.get(id);
	}

	/** The book downloads waiting or running. */
	public static synchronized int getDownloadingTaskCount() {
		return tasks.size();
	}

	/** Queues a book download; it waits while three others run. */
	public static synchronized void addTask(DownloadTask task) {
		if (tasks.size() >= RUNNING_MAX) {
			task.pending();
		}
		tasks.put(task.getId(), task);
		bookExecutor.execute(task);
	}

	static synchronized void remove(DownloadTask task) {
		if (tasks.get(task.getId()) == task) {
			tasks.remove(task.getId());
		}
	}

	public static synchronized DownloadTaskManager getInstance() {
		if (instance == null) {
			instance = new DownloadTaskManager();
		}
		return instance;
	}

	public void addDownloadTask(String url, String path) {
		addDownloadTask(url, path, null);
	}

	/**
	 * Fetches a picture to the path; the listener's onPostExecute gets the path once it is there,
	 * or null when the download failed.
	 */
	public void addDownloadTask(final String url, final String path, final AsyncTaskListener listener) {
		synchronized (pictureUrls) {
			if (!pictureUrls.add(url)) {
				return;
			}
		}
		DownloadTask task = new DownloadTask(DroidApplication.getContext(), url, url, path,
				HttpClientFactory.getInstance(null, null, null), null, new DownloadListener() {
					@Override
					public void onCompleted(String id) {
						finished(path);
					}

					@Override
					public void onError(String id, Throwable error) {
						// A FileException means the picture is there already.
						finished(error instanceof FileException ? path : null);
					}

					@Override
					public void onCancel(String id) {
						finished(null);
					}

					private void finished(String result) {
						synchronized (pictureUrls) {
							pictureUrls.remove(url);
						}
						if (listener != null) {
							listener.onPostExecute(result);
						}
					}
				});
		pictureExecutor.execute(task);
	}
}

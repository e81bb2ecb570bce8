package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * Downloads one URL to a file; run() does the work on the calling (worker) thread and the
 * listeners hear of it on the main thread. A download that stops early keeps its file and its
 * record in DownloadDao, and the next task with the same id and URL goes on from the file's length
 * with a Range request. Once the size is known the DownloadListener may ask the user; the task then
 * waits for setConfirmStatus: 1 goes on, 2 stops as cancelled.
 */
public class DownloadTask implements Runnable {
	private static final int START = 0;
	private static final int PENDING = 1;
	private static final int PROGRESS = 2;
	private static final int COMPLETED = 3;
	private static final int ERROR = 4;
	private static final int CANCEL = 5;
	/** Progress is stored and reported after each this many bytes. */
	private static final int REPORT_BYTES = 32 * 1024;

	private final Context context;
	private final String id;
	private final String url;
	private final String path;
	private final HttpClient httpClient;
	private final Header[] headers;
	private final DownloadListener downloadListener;
	/** The DownloadListener first, then the listeners added later. */
	private final ListenerBroadcaster listeners = new ListenerBroadcaster();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled;
	private volatile boolean deleted;
	private volatile HttpGet request;
	private int confirmStatus;

	/**
	 * @param headers sent with the request; may be null
	 */
	public DownloadTask(Context context, String id, String url, String path, HttpClient httpClient, Header[] headers,
			DownloadListener downloadListener) {
		this.context = context.getApplicationContext();
		this.id = id;
		this.url = url;
		this.path = path;
		this.httpClient = httpClient;
		this.headers = headers;
		this.downloadListener = downloadListener;
		listeners.add(downloadListener);
	}

	public String getId() {
		return id;
	}

	public void addListener(UploadListener listener) {
		listeners.add(listener);
	}

	public void removeListener(UploadListener listener) {
		listeners.remove(listener);
	}

	/** The user's answer to the DownloadListener's question: 1 go on, 2 stop. */
	public synchronized void setConfirmStatus(int status) {
		confirmStatus = status;
		notifyAll();
	}

	/** Stops the download; its file and record stay, so a later task goes on from there. */
	public void cancel() {
		cancelled = true;
		synchronized (this) {
			notifyAll();
		}
		HttpGet running = request;
		if (running != null) {
			running.abort();
		}
	}

	/** Stops the download and removes its file and record. */
	public void delete() {
		deleted = true;
		cancel();
	}

	/** Tells the listeners that the task waits for a free place. */
	void pending() {
		post(PENDING, 0, 0, 0, null);
	}

	@Override
	public void run() {
		post(START, 0, 0, 0, null);
		Throwable error = null;
		try {
			download();
		} catch (Throwable e) {
			error = e;
		}
		DownloadDao dao = DownloadDao.getInstance(context);
		if (deleted) {
			new File(path).delete();
			dao.delete(id);
		} else if (!cancelled && (error == null || error instanceof FileException)) {
			dao.delete(id);
		}
		// Off the manager's list before the listeners hear, so they count the downloads left.
		DownloadTaskManager.remove(this);
		if (cancelled) {
			post(CANCEL, 0, 0, 0, null);
		} else if (error != null) {
			post(ERROR, 0, 0, 0, error);
		} else {
			post(COMPLETED, 0, 0, 0, null);
		}
	}

	private void download() throws Exception {
		DownloadDao dao = DownloadDao.getInstance(context);
		File file = new File(path);
		DownloadFile record = dao.get(id);
		long existLen = 0;
		if (record != null && url.equals(record.getUrl()) && file.isFile()) {
			existLen = file.length();
		} else {
			file.delete();
		}
		file.getParentFile().mkdirs();

		HttpGet get = new HttpGet(url);
		if (headers != null) {
			get.setHeaders(headers);
		}
		if (existLen > 0) {
			get.setHeader("Range", "bytes=" + existLen + "-");
		}
		request = get;
		if (cancelled) {
			return;
		}
		HttpResponse response = httpClient.execute(get);
		try {
			int status = response.getStatusLine().getStatusCode();
			if (status == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) {
				// Nothing is left past the end of the file: it is whole already.
				throw new FileException(path);
			} else if (status == HttpStatus.SC_OK) {
				existLen = 0;
			} else if (status != HttpStatus.SC_PARTIAL_CONTENT) {
				throw new IOException("HTTP " + status + " " + url);
			}
			HttpEntity entity = response.getEntity();
			long length = entity.getContentLength();
			long totalLen = length < 0 ? -1 : existLen + length;
			DownloadFile progress = new DownloadFile();
			progress.setId(id);
			progress.setUrl(url);
			progress.setExistLen(existLen);
			progress.setTotalLen(totalLen);
			dao.insertOrUpdate(progress);
			if (!confirm(existLen, totalLen)) {
				cancelled = true;
				return;
			}

			InputStream in = entity.getContent();
			FileOutputStream out = new FileOutputStream(file, existLen > 0);
			long startLen = existLen;
			long startTime = System.currentTimeMillis();
			long reported = existLen;
			try {
				byte[] buffer = new byte[8 * 1024];
				int n;
				while (!cancelled && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					existLen += n;
					if (existLen - reported >= REPORT_BYTES || existLen == totalLen) {
						dao.updateProgress(id, existLen, totalLen);
						long speed = (existLen - startLen) * 1000 / Math.max(1, System.currentTimeMillis() - startTime);
						post(PROGRESS, existLen, totalLen, speed, null);
						reported = existLen;
					}
				}
			} finally {
				out.close();
				dao.updateProgress(id, existLen, totalLen);
			}
			if (!cancelled && totalLen >= 0 && existLen < totalLen) {
				throw new IOException("connection closed at " + existLen + " of " + totalLen + " bytes");
			}
		} catch (IOException e) {
			if (!cancelled) {
				throw e;
			}
		} finally {
			if (cancelled) {
				get.abort();
			} else {
				EntityUtils.consumeQuietly(response.getEntity());
			}
		}
	}

	/** Asks the DownloadListener on the main thread; false when the user said no or the task was cancelled. */
	private boolean confirm(final long existLen, final long totalLen) throws IOException {
		FutureTask<Boolean> ask = new FutureTask<Boolean>(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return downloadListener.onTotalLength(id, context, existLen, totalLen);
			}
		});
		mainHandler.post(ask);
		try {
			if (!ask.get()) {
				return !cancelled;
			}
			synchronized (this) {
				while (confirmStatus == 0 && !cancelled) {
					wait();
				}
				return confirmStatus == 1 && !cancelled;
			}
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private void post(final int event, final long existLen, final long totalLen, final long speed, final Throwable error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				switch (event) {
				case START:
					listeners.onStart(id);
					break;
				case PENDING:
					listeners.onPending(id);
					break;
				case PROGRESS:
					listeners.onProgress(id, existLen, totalLen, speed);
					break;
				case COMPLETED:
					listeners.onCompleted(id);
					break;
				case ERROR:
					listeners.onError(id, error);
					break;
				default:
					listeners.onCancel(id);
					break;
				}
			}
		});
	}
}

package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Like AsyncTask: doInBackground runs on a worker thread while onPreExecute, onProgressUpdate and
 * onPostExecute run on the main thread. Unlike it, tasks run side by side, and onCancelled() itself
 * cancels the task: one not yet started never runs doInBackground, and no progress or result is
 * delivered after it.
 */
public abstract class BackgroundTask<Params, Progress, Result> {
	private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled;

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onCancelled() {
		cancelled = true;
	}

	/**
	 * Call on the main thread: onPreExecute runs before this returns.
	 */
	@SafeVarargs
	public final void execute(final Params... params) {
		onPreExecute();
		WORKERS.execute(new Runnable() {
			@Override
			public void run() {
				if (cancelled) {
					return;
				}
				final Result result = doInBackground(params);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!cancelled) {
							onPostExecute(result);
						}
					}
				});
			}
		});
	}

	/**
	 * Called from doInBackground; the values reach onProgressUpdate on the main thread.
	 */
	@SafeVarargs
	protected final void publishProgress(final Progress... values) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					onProgressUpdate(values);
				}
			}
		});
	}
}

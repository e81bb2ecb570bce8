package elearning.base.util.asyn;

import android.os.Bundle;
import android.os.Handler;

import elearning.base.util.thread.ThreadProvider;
import elearning.base.util.thread.WorkerTask;

/**
 * Runs doThread() on a worker thread; each sendMessage from there reaches doUI() on the thread of
 * the given handler, in the order sent.
 */
public abstract class AsynCallback {

	private String key;
	private Handler handler;

	public AsynCallback(String key, Handler handler) {
		this.key = key;
		this.handler = handler;
	}

	/** Background work; reports through sendMessage. */
	public abstract void doThread();

	/** Runs on the handler's thread for each message sent; bundle is null. */
	public abstract void doUI(int what, Object obj, Bundle bundle);

	public void sendMessage(int what) {
		sendMessage(what, null);
	}

	public void sendMessage(final int what, final Object obj) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				doUI(what, obj, null);
			}
		});
	}

	/** Each call starts doThread() once more; the key names the worker thread. */
	public void run() {
		ThreadProvider.getInstance().scheduleTask(key, new WorkerTask() {
			@Override
			public void run() {
				doThread();
			}
		});
	}
}

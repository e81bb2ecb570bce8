package elearning.base.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs worker tasks on a shared pool of background threads.
 */
public class ThreadProvider {

	private static ThreadProvider threadProvider;

	private ExecutorService executor = Executors.newCachedThreadPool();

	private ThreadProvider() {
	}

	public synchronized static ThreadProvider getInstance() {
		if (threadProvider == null) {
			threadProvider = new ThreadProvider();
		}
		return threadProvider;
	}

	/** Runs task on a pool thread, which carries name while the task runs. */
	public void scheduleTask(final String name, final WorkerTask task) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setName(name);
				task.run();
			}
		});
	}
}

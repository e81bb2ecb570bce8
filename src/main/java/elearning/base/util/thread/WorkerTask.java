package elearning.base.util.thread;

/**
 * Work that ThreadProvider runs off the UI thread.
 */
public abstract class WorkerTask implements Runnable {

	@Override
	public abstract void run();
}

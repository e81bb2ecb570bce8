package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Forwards every callback to the listeners added to it, in the order they were added. A null
 * listener is not added. Listeners may be added or removed while a callback is being forwarded.
 */
public class ListenerBroadcaster implements UploadListener {
	private final CopyOnWriteArrayList<UploadListener> listeners = new CopyOnWriteArrayList<UploadListener>();

	public void add(UploadListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void remove(UploadListener listener) {
		listeners.remove(listener);
	}

	public void removeAll() {
		listeners.clear();
	}

	@Override
	public void onStart(String id) {
		for (UploadListener l : listeners) {
			l.onStart(id);
		}
	}

	@Override
	public void onPending(String id) {
		for (UploadListener l : listeners) {
			l.onPending(id);
		}
	}

	@Override
	public void onProgress(String id, long existLength, long totalLength, long speed) {
		for (UploadListener l : listeners) {
			l.onProgress(id, existLength, totalLength, speed);
		}
	}

	@Override
	public void onCompleted(String id) {
		for (UploadListener l : listeners) {
			l.onCompleted(id);
		}
	}

	@Override
	public void onError(String id, Throwable error) {
		for (UploadListener l : listeners) {
			l.onError(id, error);
		}
	}

	@Override
	public void onCancel(String id) {
		for (UploadListener l : listeners) {
			l.onCancel(id);
		}
	}
}

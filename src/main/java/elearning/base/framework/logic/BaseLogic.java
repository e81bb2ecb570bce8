package elearning.base.framework.logic;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the controllers: screens register their handlers, and the controller's workers post
 * each result as a message to every registered handler.
 */
public class BaseLogic implements ILogic {

	// Workers send while screens add and remove handlers on the main thread.
	private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();

	public void addHandler(Handler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public void removeHandler(Handler handler) {
		handlers.remove(handler);
	}

	protected void sendEmptyMessage(int what) {
		for (Handler handler : handlers) {
			Message.obtain(handler, what).sendToTarget();
		}
	}

	protected void sendMessage(int what, Object obj) {
		for (Handler handler : handlers) {
			Message.obtain(handler, what, obj).sendToTarget();
		}
	}
}

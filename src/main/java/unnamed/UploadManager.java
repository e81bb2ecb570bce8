/*
 * Schedules upload tasks through two static collections that every UploadManager instance shares:
 * a first-in-first-out pending queue and a running list. addTask caps the total at one hundred,
 * saves the file info through UploadingDao and enqueues a new task unless a task with the same id
 * is already queued or running. enqueueTask starts the head of the queue while fewer than three
 * tasks run; otherwise it reports the new task as pending. Each task carries a
 * TaskCompletionListener that, on completion, error or cancel, drops the task from the running
 * list and starts the next pending one, so the queue drains itself.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.elnoren.upload.entity.UploadFileInfo;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class UploadManager {
	private static final int MAX_CONCURRENT = 3;
	private static final int MAX_TASKS = 100;
	/**
	 * Static, so running and pending state is shared across all instances and is guarded by the
	 * UploadManager class lock.
	 */
	private static List<UploadTask> runningTasks = new ArrayList<UploadTask>();;
	private static Queue<UploadTask> pendingTasks;
	private static String TAG = UploadManager.class.getName();
	private Context context;

	static {
		pendingTasks = new LinkedList<UploadTask>();
	}

	public UploadManager(Context context) {
		this.context = context;
	}

	/**
	 * Returns the cached record for this id from the database, or null when no row matches.
	 */
	public static UploadFileInfo getUploadFileInfo(Context context, String id) {
		UploadingDao uploadingDao = UploadingDao.getInstance(context.getApplicationContext());
		return uploadingDao.get(id);
	}

	/**
	 * 添加上传任务
	 */
	public void addTask(UploadFileInfo uploadFileInfo, UploadListener... listeners) {
		// At the task limit the request is dropped and only a short toast is shown.
		if (getTotalTaskCount() >= MAX_TASKS) {
			Toast.makeText(context, "任务列表已满", Toast.LENGTH_SHORT).show();
		} else {
			try {
				// Holding the class lock makes the duplicate check, the database save and the
				// enqueue a single step, so two calls with the same upid cannot both enqueue.
				synchronized (UploadManager.class) {
					// The task is built before the duplicate check and is simply discarded when
					// the id is already known.
					UploadTask task = newUploadTask(uploadFileInfo, listeners);
					if (!hasTask(uploadFileInfo.getUpid())){
						UploadingDao uploadingDao = UploadingDao.getInstance(context.getApplicationContext());
						uploadingDao.insertOrUpdate(uploadFileInfo);
						enqueueTask(task);
					}
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 把任务放到等待队列中 如果当前上传任务少于最大并发数，则立即开始执行 否则通知等待
	 */
	private void enqueueTask(UploadTask task) {
		pendingTasks.offer(task);
		Log.i(TAG, "taskid" + task.getId());
		// startTask polls the head of the queue, which may be an earlier task rather than this
		// one. Example: with two running, the head starts at once; with three running, everything
		// stays queued and onPending fires for the new task.
		if (getUploadingTaskCount() < MAX_CONCURRENT) {
			startTask();
		} else {
			UploadListener listener = task.getListeners();
			listener.onPending(task.getId());
		}
	}

	/**
	 * Each containsTask call takes the lock separately, so a task moving from pending to running
	 * between the two checks can be missed.
	 */
	public static boolean hasTask(String taskid) {
		Log.i("UploadManager", "hasTask taskid=" + taskid);
		return containsTask(pendingTasks, taskid) || containsTask(runningTasks, taskid);
	}

	private synchronized static boolean containsTask(Collection<UploadTask> tasks, String id) {
		return findTask(tasks, id) != null;
	}

	/**
	 * 从任务队列中取出任务，执行任务
	 */
	public synchronized void startTask() {
		// The task joins the running list before execute, so the counts already include it when
		// its callbacks fire.
		UploadTask task = pendingTasks.poll();
		if (task != null) {
			runningTasks.add(task);
			Log.i(TAG, "startTask uploadingTasks.size" + runningTasks.size());
			task.execute();
		}
	}

	public synchronized static boolean hasRunningTask(String id) {
		return containsTask(runningTasks, id);
	}

	public synchronized static boolean hasPendingTask(String id) {
		return containsTask(pendingTasks, id);
	}

	/**
	 * 取消任务
	 */
	public synchronized static void cancelTask(String id) {
		// Running tasks are searched first. Whichever collection holds the task, it is cancelled,
		// its listeners get onCancel, every listener is detached, and then it is removed from that
		// collection.
		UploadTask task = findTask(runningTasks, id);
		if (task != null) {
			task.onCancelled();
			task.getListeners().onCancel(id);
			task.removeAllListeners();
			runningTasks.remove(task);
			Log.i(TAG, "cancelTask  uploadingTasks size=" + runningTasks.size());
		} else {
			task = findTask(pendingTasks, id);
			if (task != null) {
				task.onCancelled();
				task.getListeners().onCancel(id);
				task.removeAllListeners();
				pendingTasks.remove(task);
			}
		}
	}
	/**
	 * Follows the same steps as cancelTask and leaves the cached database row in place.
	 */
	public synchronized static void deleteTask(String id) {
		UploadTask task = findTask(runningTasks, id);
		if (task != null) {
			task.onCancelled();
			task.getListeners().onCancel(id);
			task.removeAllListeners();
			runningTasks.remove(task);
			Log.i(TAG, "deleteTask  uploadingTasks size=" + runningTasks.size());
		} else {
			task = findTask(pendingTasks, id);
			if (task != null) {
				task.onCancelled();
				task.getListeners().onCancel(id);
				task.removeAllListeners();
				pendingTasks.remove(task);
			}
		}
	}

	/**
	 * Returns the first task whose id equals the given one, or null. A task with a null id would
	 * throw here.
	 */
	private static UploadTask findTask(Collection<UploadTask> tasks, String id) {
		Iterator<UploadTask> it = tasks.iterator();
		while (it.hasNext()) {
			UploadTask task = it.next();
			if (task.getId().equals(id)) {
				return task;
			}
		}

		return null;
	}

	/**
	 * Not synchronized, unlike the other lookups that walk both collections.
	 */
	public static UploadTask getUploadTask(String taskid) {
		UploadTask task = findTask(runningTasks, taskid);
		if (task == null)
			task = findTask(pendingTasks, taskid);
		return task;
	}

	public synchronized static int getQueueTaskCount() {
		return pendingTasks.size();
	}

	public synchronized static int getUploadingTaskCount() {
		return runningTasks.size();
	}

	public static int getTotalTaskCount() {
		int totalCount = getQueueTaskCount() + getUploadingTaskCount();
		return totalCount;
	}

	/**
	 * Wraps the caller's listeners in a TaskCompletionListener, so the manager's bookkeeping runs
	 * before they are told. A null varargs array gives a proxy with no extra listeners.
	 */
	public UploadTask newUploadTask(UploadFileInfo uf, UploadListener... listeners)
			throws MalformedURLException {
		UploadTask task = new UploadTask(context, uf, null);
		TaskCompletionListener proxy = new TaskCompletionListener();

		if (listeners != null) {
			for (UploadListener l : listeners)
				proxy.add(l);
		}

		task.addListener(proxy);
		return task;
	}

	/**
	 * Each callback updates the running list under the class lock and then calls super to pass the
	 * event on, so the slot is freed and the next task started before outside listeners hear of
	 * it.
	 */
	private class TaskCompletionListener extends ListenerBroadcaster {
		@Override
		public void onCompleted(String id) {
			synchronized (UploadManager.class) {
				UploadTask task = findTask(runningTasks, id);
				// If the task is not found, remove(null) changes nothing, but startTask still
				// runs.
				runningTasks.remove(task);
				Log.i(TAG, "onCompleted  uploadingTasks size=" + runningTasks.size());
				startTask();
			}
			super.onCompleted(id);
		}

		@Override
		public void onError(String id, Throwable error) {
			synchronized (UploadManager.class) {
				UploadTask task = findTask(runningTasks, id);
				runningTasks.remove(task);
				Log.i(TAG, "onError  uploadingTasks size=" + runningTasks.size());
				startTask();
			}
			super.onError(id, error);
		}

		@Override
		public void onCancel(String id) {
			synchronized (UploadManager.class) {
				// Unlike completion and error, a task not in the running list, such as a pending
				// one, does not start another task.
				UploadTask task = findTask(runningTasks, id);
				if (task != null) {
					runningTasks.remove(task);
					Log.i(TAG, "onCancel  uploadingTasks size=" + runningTasks.size());
					startTask();
				}
			}
			super.onCancel(id);
		}
	}

	/**
	 * Attaches the listener to a task in either collection and ignores an unknown id.
	 */
	public static synchronized void addListener(String id, UploadListener listener){
		UploadTask task = findTask(runningTasks, id);
		if (task == null)
			task = findTask(pendingTasks, id);
		if(task!=null){
			task.addListener(listener);
		}
	}

	public static synchronized void removeListener(String id, UploadListener listener){
		UploadTask task = findTask(runningTasks, id);
		if (task == null)
			task = findTask(pendingTasks, id);
		if(task!=null){
			task.removeListener(listener);
		}
	}

	/**
	 * 停止所有的上传任务
	 */
	public synchronized static void stopAllTask() {
		// Pending tasks only receive onCancel through their listeners, and running tasks only get
		// onCancelled. Both collections are then cleared without starting anything.
		Log.i(TAG, "stopAllTask  uploadingTasks size=" + runningTasks.size());
		if (pendingTasks.isEmpty() && runningTasks.isEmpty())
			return;

		for (UploadTask task : pendingTasks) {
			if (task != null) {
				task.getListeners().onCancel(task.getId());
			}
		}
		pendingTasks.clear();

		if (!runningTasks.isEmpty()) {
			for (UploadTask task : runningTasks) {
				if (task != null) {
					task.onCancelled();
				}
			}
		}
		runningTasks.clear();
	}

}

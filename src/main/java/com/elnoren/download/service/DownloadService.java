package com.elnoren.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.elnoren.download.book.HttpClientFactory;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;

import unnamed.DownloadDao;
import unnamed.DownloadListener;
import unnamed.DownloadTask;
import unnamed.DownloadTaskManager;
import unnamed.UploadListener;

/**
 * Bound service that runs the book downloads. Its binder queues a DownloadTask per id in
 * DownloadTaskManager; a task goes on from where an earlier one with the same id and URL stopped,
 * through the records in DownloadDao.
 */
public class DownloadService extends Service {

	private final DownloadBinder binder = new DownloadBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class DownloadBinder extends Binder {

		public void addTask(String id, String url, String path, HttpClient httpClient,
				DownloadListener downloadListener, UploadListener listener) {
			add(id, url, path, httpClient, null, downloadListener, listener);
		}

		public void addTask(String id, String url, String path, Header[] headers,
				DownloadListener downloadListener, UploadListener listener) {
			add(id, url, path, HttpClientFactory.getInstance(null, null, null), headers, downloadListener, listener);
		}

		/** Pauses the download; adding it again goes on from where it stopped. */
		public void cancelTask(String id) {
			DownloadTask task = DownloadTaskManager.getDownloadTask(id);
			if (task != null) {
				task.cancel();
			}
		}

		/** Stops the download and forgets it, its partial file included. */
		public void deleteTask(String id) {
			DownloadTask task = DownloadTaskManager.getDownloadTask(id);
			if (task != null) {
				task.delete();
			} else {
				DownloadDao.getInstance(DownloadService.this).delete(id);
			}
		}

		public boolean isRunningTask(String id) {
			return DownloadTaskManager.getDownloadTask(id) != null;
		}

		public void addListener(String id, UploadListener listener) {
			DownloadTask task = DownloadTaskManager.getDownloadTask(id);
			if (task != null) {
				task.addListener(listener);
			}
		}

		public void removeListener(String id, UploadListener listener) {
			DownloadTask task = DownloadTaskManager.getDownloadTask(id);
			if (task != null) {
				task.removeListener(listener);
			}
		}
	}

	/** A download already under way with this id only gains the listener. */
	private void add(String id, String url, String path, HttpClient httpClient, Header[] headers,
			DownloadListener downloadListener, UploadListener listener) {
		DownloadTask running = DownloadTaskManager.getDownloadTask(id);
		if (running != null) {
			running.addListener(listener);
			return;
		}
		DownloadTask task = new DownloadTask(this, id, url, path, httpClient, headers, downloadListener);
		task.addListener(listener);
		DownloadTaskManager.addTask(task);
	}
}

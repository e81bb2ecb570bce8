package com.elnoren.bookshelf.imports;

import com.elnoren.other.dao.BookDao;
import com.elnoren.other.dao.ShelfDao;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;

import unnamed.AsyncTaskListener;
import unnamed.BaseAsyncTask;

/**
 * Walks a folder for book files on a worker thread and hands each, as an ImportFile, to the
 * listener's onUpdateProgress on the main thread; a file counts as imported when the book database
 * has a book with its path. The folder's entries pass the filter and go in the comparator's order,
 * depth first (a sub-folder's files before the next entry) or breadth first. A cancelled scan ends
 * with onPostExecute too, where isCancelled() tells it apart.
 */
public class FileScanTask extends BaseAsyncTask<String, ImportFile, Void> {
	private AsyncTaskListener listener;
	private Comparator<File> comparator;
	private FileFilter filter;
	private boolean dfs;
	private BookDao bookDao;
	private ShelfDao shelfDao;

	public void setListener(AsyncTaskListener listener) {
		this.listener = listener;
	}

	public void setComparator(Comparator<File> comparator) {
		this.comparator = comparator;
	}

	public void setFilter(FileFilter filter) {
		this.filter = filter;
	}

	public void setDFS(boolean dfs) {
		this.dfs = dfs;
	}

	public void setBookDao(BookDao bookDao) {
		this.bookDao = bookDao;
	}

	public void setShelfDao(ShelfDao shelfDao) {
		this.shelfDao = shelfDao;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected Void doInBackground(String... dirs) {
		LinkedList<File> pending = new LinkedList<File>();
		pending.add(new File(dirs[0]));
		while (!pending.isEmpty() && !isCancelled()) {
			File file = pending.removeFirst();
			if (file.isDirectory()) {
				File[] children = file.listFiles(filter);
				if (children == null) {
					continue;
				}
				Arrays.sort(children, comparator);
				if (dfs) {
					for (int i = children.length - 1; i >= 0; i--) {
						pending.addFirst(children[i]);
					}
				} else {
					pending.addAll(Arrays.asList(children));
				}
			} else if (file.isFile()) {
				publishProgress(new ImportFile(file.getAbsolutePath(), bookDao.existPath(file.getAbsolutePath())));
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(ImportFile... files) {
		if (listener != null) {
			listener.onUpdateProgress(files[0]);
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		if (listener != null) {
			listener.onPostExecute(result);
		}
	}

	@Override
	protected void onCancelled(Void result) {
		onPostExecute(result);
	}
}

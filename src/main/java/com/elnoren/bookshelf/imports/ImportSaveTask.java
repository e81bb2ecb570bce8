package com.elnoren.bookshelf.imports;

import android.content.Context;

import com.elnoren.other.dao.BookDao;
import com.elnoren.other.dao.ShelfDao;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import unnamed.AsyncTaskListener;
import unnamed.BaseAsyncTask;
import unnamed.Book;

/**
 * Puts the selected book files on the shelf, in their order, on a worker thread: each becomes a
 * book (title from the file name, type from the extension) under an ssid made from the device id
 * and the path, in the book database and on the shelf. Each file reaches the listener's
 * onUpdateProgress on the main thread, marked imported when it was saved; onPostExecute follows,
 * also for a cancelled save, where isCancelled() tells it apart.
 */
public class ImportSaveTask extends BaseAsyncTask<Void, ImportFile, Void> {
	private final Context context;
	private String uniqueId;
	private BookDao bookDao;
	private ShelfDao shelfDao;
	private List<ImportFile> selectedFiles;
	private AsyncTaskListener listener;

	public ImportSaveTask(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public void setBookDao(BookDao bookDao) {
		this.bookDao = bookDao;
	}

	public void setShelfDao(ShelfDao shelfDao) {
		this.shelfDao = shelfDao;
	}

	public void setSelectedFile(List<ImportFile> selectedFiles) {
		this.selectedFiles = selectedFiles;
	}

	public void setListener(AsyncTaskListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		for (ImportFile file : selectedFiles) {
			if (isCancelled()) {
				break;
			}
			String name = file.getName();
			int dot = name.lastIndexOf('.');
			Book book = new Book(UUID.nameUUIDFromBytes((uniqueId + ":" + file.getAbsolutePath())
					.getBytes(Charset.forName("UTF-8"))).toString(), dot > 0 ? name.substring(0, dot) : name);
			book.bookType = Book.getBookType(name.substring(dot).toLowerCase(Locale.ENGLISH));
			book.bookPath = file.getAbsolutePath();
			book.book_source = Book.Book_Source_Import;
			book.completed = Book.BOOK_FINISHED;
			boolean saved = bookDao.insertIfNotExist(book, context) || bookDao.exist(book.ssid);
			if (saved && !shelfDao.isExist(book.ssid, context)) {
				saved = shelfDao.insert(book, context);
			}
			file.setImported(saved);
			publishProgress(file);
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

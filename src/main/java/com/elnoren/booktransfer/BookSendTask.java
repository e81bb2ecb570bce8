package com.elnoren.booktransfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.Book;

/**
 * Sends a book file to a peer and shows its progress. The bytes on the wire are the file name
 * (DataOutputStream.writeUTF), the file size (writeLong) and then the file's bytes. Progress goes
 * to the transfer progress screen as "com.elnoren.showtransferprogress" broadcasts {op, pInfo}:
 * op 13 while sending, op 12 when the book was sent, op 14 when it failed or was cancelled. A
 * "com.elnoren.sendcontrol" broadcast {op 11, ssid} of this book cancels the send.
 */
public abstract class BookSendTask implements Runnable {

	static final String ACTION_PROGRESS = "com.elnoren.showtransferprogress";
	static final String ACTION_SEND_CONTROL = "com.elnoren.sendcontrol";
	static final int OP_CANCEL = 11;
	static final int OP_FINISHED = 12;
	static final int OP_PROGRESS = 13;
	static final int OP_FAILED = 14;

	protected final Book book;
	protected final Context context;
	private volatile boolean cancelled;

	protected BookSendTask(Book book, Context context) {
		this.book = book;
		this.context = context.getApplicationContext();
	}

	/** Connects to the peer and returns the stream the book is written to. */
	protected abstract OutputStream open() throws IOException;

	/** Closes the connection to the peer. */
	protected abstract void close();

	@Override
	public void run() {
		BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				if (intent.getIntExtra("op", -1) == OP_CANCEL
						&& book.ssid.equals(intent.getStringExtra("ssid"))) {
					cancelled = true;
				}
			}
		};
		IntentFilter filter = new IntentFilter(ACTION_SEND_CONTROL);
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(cancelReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(cancelReceiver, filter);
		}
		context.startActivity(new Intent(context, TransferProgressActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		File file = new File(book.bookPath);
		long total = file.length();
		long done = 0;
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(open()));
			out.writeUTF(file.getName());
			out.writeLong(total);
			progress(OP_PROGRESS, 0, total);
			byte[] buffer = new byte[8192];
			int percent = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				if (cancelled) {
					throw new IOException("cancelled");
				}
				out.write(buffer, 0, n);
				done += n;
				// One broadcast per percent is enough for the progress bar.
				if (done * 100 / total > percent) {
					percent = (int) (done * 100 / total);
					progress(OP_PROGRESS, done, total);
				}
			}
			out.flush();
			progress(OP_FINISHED, done, total);
		} catch (IOException e) {
			progress(OP_FAILED, done, total);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			close();
			context.unregisterReceiver(cancelReceiver);
		}
	}

	private void progress(int op, long done, long total) {
		Intent intent = new Intent(ACTION_PROGRESS);
		intent.putExtra("op", op);
		intent.putExtra("pInfo", new ProgressInfo(book.ssid, book.title, done, total));
		context.sendBroadcast(intent);
	}
}

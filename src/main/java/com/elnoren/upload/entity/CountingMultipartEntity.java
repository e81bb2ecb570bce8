package com.elnoren.upload.entity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * Multipart entity that reports the bytes written so far while it is sent, and stops the sending
 * with an IOException once it is cancelled. Its part headers are written as a browser writes them,
 * in UTF-8, so that file names keep their Chinese.
 */
@SuppressWarnings("deprecation")
public class CountingMultipartEntity extends MultipartEntity {

	public interface ProgressListener {
		/** num is the count of bytes written since this sending began. */
		void transferred(long num);
	}

	private final ProgressListener listener;
	private volatile boolean cancel;

	public CountingMultipartEntity(ProgressListener listener) {
		super(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		this.listener = listener;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new FilterOutputStream(outstream) {
			private long transferred;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				if (cancel) {
					throw new IOException("upload cancelled");
				}
				out.write(b, off, len);
				transferred += len;
				listener.transferred(transferred);
			}

			@Override
			public void write(int b) throws IOException {
				write(new byte[] { (byte) b }, 0, 1);
			}
		});
	}
}

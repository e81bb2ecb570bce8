package com.elnoren.booktransfer;

import java.io.Serializable;

/**
 * How far the transfer of one book has got. Two infos are equal when they belong to the same
 * transfer, that is to the same book (ssid).
 */
public class ProgressInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public final String ssid;
	public final String title;
	/** Bytes transferred so far. */
	public final long done;
	/** Size of the book file in bytes. */
	public final long total;

	public ProgressInfo(String ssid, String title, long done, long total) {
		this.ssid = ssid;
		this.title = title;
		this.done = done;
		this.total = total;
	}

	public int getPercent() {
		return total <= 0 ? 100 : (int) (done * 100 / total);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ProgressInfo && ssid.equals(((ProgressInfo) o).ssid);
	}

	@Override
	public int hashCode() {
		return ssid.hashCode();
	}
}

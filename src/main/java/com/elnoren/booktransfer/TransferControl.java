package com.elnoren.booktransfer;

/**
 * Cancels a running book transfer, identified by the book's ssid.
 */
public interface TransferControl {

	public void cancelSend(String ssid);

	public void cancelAccept(String ssid);
}

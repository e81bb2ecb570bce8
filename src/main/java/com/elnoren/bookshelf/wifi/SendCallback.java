/*
 * Declares the callbacks a book sender reports through: client connection, send start and
 * progress, finish or error per ssid, server shutdown, and start and stop.
 */
package com.elnoren.bookshelf.wifi;

public interface SendCallback {
	public void OnCilentConnect();
	public void OnSendBookStart(long s);
	public void OnSendBookProgress(long i,long rate);
	public void OnSendBookFinish(String ssid);
	public void OnSendBookError(Throwable e,String ssid);
	public void OnServerShutDown();
	public void Onstart(int netWorkFlag);
	public void Onstop();
	public void OnSendBookFileName(String ssid);
}

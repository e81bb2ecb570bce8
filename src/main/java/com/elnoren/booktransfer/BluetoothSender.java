package com.elnoren.booktransfer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import unnamed.Book;

/**
 * Sends a book to a Bluetooth device over RFCOMM (serial port profile). It connects as soon as it
 * is made and tells the send screen through its handler: 3 when connected (the screen then runs
 * this task), 4 when the connection failed, 5 when no socket could be made for the device.
 */
public class BluetoothSender extends BookSendTask {

	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private final BluetoothDevice device;
	private final Handler handler;
	private BluetoothSocket socket;

	public BluetoothSender(BluetoothDevice device, Book book, Activity activity, Handler handler) {
		super(book, activity);
		this.device = device;
		this.handler = handler;
		new Thread(new Runnable() {
			@Override
			public void run() {
				connect();
			}
		}).start();
	}

	private void connect() {
		try {
			socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
		} catch (IOException e) {
			handler.sendEmptyMessage(5);
			return;
		}
		// A running discovery slows the connection down.
		BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
		try {
			socket.connect();
			handler.sendEmptyMessage(3);
		} catch (IOException e) {
			close();
			handler.sendEmptyMessage(4);
		}
	}

	@Override
	protected OutputStream open() throws IOException {
		return socket.getOutputStream();
	}

	@Override
	protected void close() {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}

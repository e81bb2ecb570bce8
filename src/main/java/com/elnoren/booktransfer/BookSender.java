package com.elnoren.booktransfer;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketAddress;

import unnamed.Book;

/**
 * Sends a book over TCP to the receiver program of a PC on the local network.
 */
public class BookSender extends BookSendTask {

	private static final int CONNECT_TIMEOUT = 10000;
	private final SocketAddress address;
	private Socket socket;

	public BookSender(SocketAddress address, Book book, Context context) {
		super(book, context);
		this.address = address;
	}

	@Override
	protected OutputStream open() throws IOException {
		socket = new Socket();
		socket.connect(address, CONNECT_TIMEOUT);
		return socket.getOutputStream();
	}

	@Override
	protected void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}
}

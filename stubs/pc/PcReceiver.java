// A stand-in for the PC-side receiver program the phone sends books to: it answers the phone's search datagram, connects back with its user name and stores the books it receives.
package pc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The PC receiver on this machine's loopback address. The phone's search datagram (its own IP
 * address in ASCII) arrives on UDP 127.0.0.1:20453, where the phone sends it when the setting
 * com.elnoren.booktransfer.discoveryAddress is 127.0.0.1. The receiver then connects to that
 * address on TCP 20389 and writes its user name (writeUTF). Books arrive on TCP 127.0.0.1:20386
 * as file name (writeUTF), size (writeLong) and bytes; a complete book is stored in the folder
 * under its file name, a broken-off one is dropped.
 */
public class PcReceiver {

	private static final int SEARCH_PORT = 20453;
	private static final int REPLY_PORT = 20389;
	private static final int BOOK_PORT = 20386;

	private final String userName;
	private final File folder;
	private final DatagramSocket searchSocket;
	private final ServerSocket bookSocket;

	private PcReceiver(String userName, File folder) throws IOException {
		this.userName = userName;
		this.folder = folder;
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		// The phone's own socket is bound to the same port on every address; both share it.
		searchSocket = new DatagramSocket(null);
		searchSocket.setReuseAddress(true);
		searchSocket.bind(new InetSocketAddress(loopback, SEARCH_PORT));
		bookSocket = new ServerSocket();
		bookSocket.setReuseAddress(true);
		bookSocket.bind(new InetSocketAddress(loopback, BOOK_PORT));
	}

	/** Starts a receiver that answers with the given user name and stores books in the folder. */
	public static PcReceiver start(String userName, File folder) throws IOException {
		final PcReceiver receiver = new PcReceiver(userName, folder);
		daemon(new Runnable() {
			@Override
			public void run() {
				receiver.answerSearches();
			}
		});
		daemon(new Runnable() {
			@Override
			public void run() {
				receiver.acceptBooks();
			}
		});
		return receiver;
	}

	public void stop() {
		searchSocket.close();
		try {
			bookSocket.close();
		} catch (IOException e) {
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "pc-receiver");
		t.setDaemon(true);
		t.start();
	}

	private void answerSearches() {
		byte[] buffer = new byte[64];
		while (!searchSocket.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				searchSocket.receive(packet);
			} catch (IOException e) {
				return;
			}
			String phone = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII).trim();
			try {
				reply(InetAddress.getByName(phone));
			} catch (IOException e) {
				System.err.println("PcReceiver: no reply to " + phone + ": " + e);
			}
		}
	}

	/** The phone opens its listening socket at about the time it sends the datagram, so retry briefly. */
	private void reply(InetAddress phone) throws IOException {
		for (int attempt = 0;; attempt++) {
			try (Socket socket = new Socket(phone, REPLY_PORT)) {
				new DataOutputStream(socket.getOutputStream()).writeUTF(userName);
				return;
			} catch (IOException e) {
				if (attempt == 20) {
					throw e;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
					return;
				}
			}
		}
	}

	private void acceptBooks() {
		while (!bookSocket.isClosed()) {
			final Socket socket;
			try {
				socket = bookSocket.accept();
			} catch (IOException e) {
				return;
			}
			daemon(new Runnable() {
				@Override
				public void run() {
					receiveBook(socket);
				}
			});
		}
	}

	private void receiveBook(Socket socket) {
		File part = null;
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			String name = new File(in.readUTF()).getName();
			long size = in.readLong();
			part = new File(folder, name + ".part");
			try (OutputStream out = new FileOutputStream(part)) {
				byte[] buffer = new byte[8192];
				long left = size;
				while (left > 0) {
					int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
					if (n < 0) {
						throw new IOException("the phone stopped after " + (size - left) + " of " + size + " bytes");
					}
					out.write(buffer, 0, n);
					left -= n;
				}
			}
			File book = new File(folder, name);
			if (!part.renameTo(book)) {
				throw new IOException("cannot store " + book);
			}
		} catch (IOException e) {
			System.err.println("PcReceiver: book not received: " + e);
			if (part != null) {
				part.delete();
			}
		}
	}
}

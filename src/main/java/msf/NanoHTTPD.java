package msf;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketAddress;

/**
 * fi.iki.elonen.NanoHTTPD with a writable port: start() binds to getHostname():myPort, so a port
 * changed after a failed start is used by the next start. Response and Method are inherited.
 */
public abstract class NanoHTTPD extends fi.iki.elonen.NanoHTTPD {

	public int myPort;

	public NanoHTTPD(String hostname, int port) {
		super(hostname, port);
		myPort = port;
		setServerSocketFactory(new ServerSocketFactory() {
			@Override
			public ServerSocket create() throws IOException {
				return new ServerSocket() {
					@Override
					public void bind(SocketAddress endpoint, int backlog) throws IOException {
						super.bind(new InetSocketAddress(getHostname(), myPort), backlog);
					}
				};
			}
		});
	}
}

package com.welvaren.sdk.base.netcheck;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Tries a TCP connection to a host and port, as telnet would; "1" means the port is open, "0" that it
 * is not.
 */
public class PortProber {
	/**
	 * Connect timeout in milliseconds.
	 */
	static final int TIMEOUT = 5000;

	public void probe(String host, int port, PingResultListener cb) {
		String result = "0";
		Socket socket = new Socket();
		try {
			// An unresolved host, a refused connection or a timeout all leave "0".
			socket.connect(new InetSocketAddress(host, port), TIMEOUT);
			result = "1";
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Closed whether the connection succeeded or not.
				socket.close();
			} catch (Exception e) {
			}
		}
		if (cb != null) {
			// Runs on the caller's thread once the connect attempt returns.
			cb.onResult(result, host, String.valueOf(port));
		}
	}
}

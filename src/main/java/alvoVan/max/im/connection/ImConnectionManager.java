/*
 * Owns one socket to the IM server and serializes access to it: connect, write and close are
 * synchronized on the single instance. connect starts a reader thread bound to that socket, and
 * each line it reads goes to ImLoginManager.onLine. When the reader ends, it compares its socket
 * with the current one to tell a deliberate close from a lost link.
 */
package alvoVan.max.im.connection;

import com.talretor.hb.wififreephone.R;

import alvoVan.max.project.im.MaxApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The IM connection: one socket to the IM server (setting im_server, host:port), whose lines a
 * thread of its own reads and hands to ImLoginManager. A connection that ends without being
 * closed here is reported lost, unless the user disconnected or the app is exiting.
 */
public class ImConnectionManager {

	private static ImConnectionManager instance;

	private Socket socket;

	private Writer writer;

	/**
	 * manualDisconnect and exiting are read only at the end of read; while either is true, a
	 * dropped link is not reported.
	 */
	private boolean manualDisconnect;

	private boolean exiting;

	public static synchronized ImConnectionManager getInstance() {
		if (instance == null) {
			instance = new ImConnectionManager();
		}
		return instance;
	}

	public void setManualDisconnect(boolean manualDisconnect) {
		this.manualDisconnect = manualDisconnect;
	}

	public void setExiting(boolean exiting) {
		this.exiting = exiting;
	}

	/** Opens the connection unless it is open. */
	synchronized void connect() throws IOException {
		if (socket != null)
			return;
		// im_server must hold host:port; e.g. "host:9000" splits into host and port 9000.
		String[] server = MaxApplication.getInstance().getString(R.string.im_server).split(":");
		final Socket s = new Socket();
		// Connect waits at most 5000 ms. On failure socket stays null, so the next connect tries
		// again.
		s.connect(new InetSocketAddress(server[0], Integer.parseInt(server[1])), 5000);
		socket = s;
		writer = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
		// The reader gets the socket it belongs to, so after a close and a reconnect an old reader
		// can tell that it is stale.
		new Thread(() -> read(s), "im-reader").start();
	}

	synchronized void write(String line) throws IOException {
		if (writer == null)
			throw new IOException("IM not connected");
		// Each message is one line ending in \n, flushed at once so it leaves without waiting for
		// more output.
		writer.write(line + "\n");
		writer.flush();
	}

	/** Closes the connection; its end is then not reported. */
	synchronized void close() {
		if (socket == null)
			return;
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Clearing socket before the reader finishes makes socket == s false in read, which is how
		// a close here keeps the end from being reported.
		socket = null;
		writer = null;
	}

	private void read(Socket s) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			// readLine returns null when the server closes the stream, which ends the loop just as
			// an IOException does.
			for (String line; (line = in.readLine()) != null; ) {
				ImLoginManager.getInstance().onLine(line);
			}
		} catch (IOException e) {
			// the connection ended
		}
		boolean lost;
		synchronized (this) {
			// Checked under the lock so it cannot race with close or connect replacing the socket.
			lost = socket == s;
			if (lost) {
				socket = null;
				writer = null;
			}
		}
		if (lost && !manualDisconnect && !exiting)
			ImLoginManager.getInstance().onDisconnected();
	}
}

package stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's IM server, on loopback port 18090: a line protocol (UTF-8) that relays
 * messages between accounts.
 *   LOGIN account password   -> LOGIN OK | LOGIN FAIL (checked against the API stand-in's accounts)
 *   TEXT to base64text       -> the receiver gets TEXT from base64text
 *   VOICE to ms base64bytes  -> the receiver gets VOICE from ms base64bytes
 *   LOGOUT                   -> the connection closes
 * Messages for an account that is not online wait until it logs in.
 */
public class ImServer implements Runnable {

	public static final int PORT = 18090;

	private static ImServer running;

	private final ServerSocket socket;
	private Thread acceptor;
	private final Map<String, Writer> online = new ConcurrentHashMap<String, Writer>();
	private final Map<String, List<String>> waiting = new ConcurrentHashMap<String, List<String>>();
	private final Set<Socket> clients = ConcurrentHashMap.newKeySet();

	private ImServer() throws IOException {
		socket = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
	}

	/** Starts the server unless it runs already; each start empties the waiting messages. */
	public static synchronized ImServer start() {
		try {
			if (running == null) {
				running = new ImServer();
				running.acceptor = new Thread(running, "stub-im-server");
				running.acceptor.setDaemon(true);
				running.acceptor.start();
			}
			running.waiting.clear();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return running;
	}

	/** Stops the server and drops its connections and waiting messages (ApiServer.stop calls it). */
	public static synchronized void stop() {
		if (running != null) {
			try {
				running.socket.close();
				for (Socket client : running.clients)
					client.close();
			} catch (IOException e) {
			}
			// the port is free once the thread blocked in accept has left it
			try {
				running.acceptor.join(5000);
			} catch (InterruptedException e) {
			}
			running = null;
		}
	}

	public void run() {
		while (true) {
			try {
				final Socket client = socket.accept();
				clients.add(client);
				Thread t = new Thread(() -> serve(client), "stub-im-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket client) {
		String me = null;
		Writer out = null;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
			out = new OutputStreamWriter(client.getOutputStream(), "UTF-8");
			for (String line; (line = in.readLine()) != null; ) {
				String[] f = line.split(" ", 3);
				if ("LOGIN".equals(f[0]) && f.length == 3 && passwordOk(f[1], f[2])) {
					me = f[1];
					online.put(me, out);
					write(out, "LOGIN OK");
					List<String> queued = waiting.remove(me);
					if (queued != null)
						for (String m : queued)
							write(out, m);
				} else if ("LOGIN".equals(f[0])) {
					write(out, "LOGIN FAIL");
				} else if (("TEXT".equals(f[0]) || "VOICE".equals(f[0])) && me != null && f.length == 3) {
					deliver(f[1], f[0] + " " + me + " " + f[2]);
				} else if ("LOGOUT".equals(f[0])) {
					break;
				}
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			if (me != null)
				online.remove(me, out);
			clients.remove(client);
			try {
				client.close();
			} catch (IOException e) {
			}
		}
	}

	private static boolean passwordOk(String account, String password) {
		try {
			ServerState.Account a = ApiServer.state().account(account);
			return a != null && a.password.equals(password);
		} catch (NullPointerException e) {
			return false; // the API stand-in is not running
		}
	}

	private void deliver(String to, String line) {
		Writer out = online.get(to);
		if (out != null) {
			try {
				write(out, line);
				return;
			} catch (IOException e) {
				online.remove(to, out);
			}
		}
		waiting.computeIfAbsent(to, k -> new ArrayList<String>()).add(line);
	}

	private static void write(Writer out, String line) throws IOException {
		synchronized (out) {
			out.write(line + "\n");
			out.flush();
		}
	}
}

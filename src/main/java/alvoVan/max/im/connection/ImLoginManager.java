/*
 * Drives login over ImConnectionManager and turns server lines into local broadcasts. login,
 * relogin and the logout send each run on a new thread, because the socket calls block. Lines
 * arrive on the connection's reader thread through onLine, and a lost link arrives through
 * onDisconnected; online tracks the last known state.
 */
package alvoVan.max.im.connection;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import com.talretor.hb.wififreephone.bean.AttachmentMessage;
import com.talretor.hb.wififreephone.bean.TextMessage;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.im.packet.LogoutPacket;
import alvoVan.max.project.im.MaxApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * IM login over ImConnectionManager with the account and password of DeviceInfo. Everything the
 * server says goes out as the local broadcast IM_ACTION: extra "message" an incoming text or voice
 * message (its content is the sender), extra "state" 1 logged in, 0 login failed or connection lost.
 */
public class ImLoginManager {

	private static ImLoginManager instance;

	/**
	 * Set true by the first successful LOGIN reply and never reset in this class.
	 */
	private boolean loggedInOnce;

	private volatile boolean online;

	public static synchronized ImLoginManager getInstance() {
		if (instance == null) {
			instance = new ImLoginManager();
		}
		return instance;
	}

	/** True once a login has gone through in this process. */
	public boolean hasLoggedIn() {
		return loggedInOnce;
	}

	public boolean isOnline() {
		return online;
	}

	public void login() {
		new Thread(() -> sendLogin(false), "im-login").start();
	}

	/** A new login over a new connection. */
	public void relogin() {
		// online drops to false at once, before the new login answers.
		online = false;
		new Thread(() -> sendLogin(true), "im-login").start();
	}

	/** Sends the packet and closes the connection; the handler gets no reply for a logout. */
	public void send(final LogoutPacket packet, Handler handler) {
		online = false;
		new Thread(() -> {
			try {
				ImConnectionManager.getInstance().write(packet.toString());
			} catch (IOException e) {
				// not connected: nothing to log out from
			}
			// close clears the socket first, so the reader's end is not reported as a lost
			// connection and no state 0 broadcast follows.
			ImConnectionManager.getInstance().close();
		}, "im-logout").start();
	}

	private void sendLogin(boolean again) {
		ImConnectionManager connection = ImConnectionManager.getInstance();
		try {
			// Closing first forces a fresh socket, because connect returns at once while one is
			// open; the old reader then finds itself stale and stays quiet.
			if (again)
				connection.close();
			connection.connect();
			// The answer arrives later as a LOGIN line through onLine, not from this call.
			connection.write("LOGIN " + DeviceInfo.getUserId() + " " + DeviceInfo.getPassword());
		} catch (IOException e) {
			e.printStackTrace();
			// A failed connect or write is reported like a dropped link, with state 0.
			onDisconnected();
		}
	}

	void onLine(String line) {
		// Split into at most four fields so the trailing Base64 payload stays whole: "LOGIN OK",
		// "TEXT <sender> <base64>", "VOICE <sender> <n> <base64>".
		String[] fields = line.split(" ", 4);
		if ("LOGIN".equals(fields[0])) {
			// Anything other than OK after LOGIN counts as a failure, and the state extra becomes
			// 0.
			online = "OK".equals(fields[1]);
			loggedInOnce |= online;
			announce(new Intent("IM_ACTION").putExtra("state", online ? 1 : 0));
		} else if ("TEXT".equals(fields[0])) {
			// The decoded bytes become text in the platform default charset.
			String text = new String(Base64.decode(fields[2], Base64.DEFAULT));
			announce(new Intent("IM_ACTION").putExtra("message", new TextMessage(fields[1], text, null)));
		} else if ("VOICE".equals(fields[0])) {
			try {
				File dir = new File(Environment.getExternalStorageDirectory(), "handbb/voice");
				dir.mkdirs();
				// The sender and the current time in milliseconds make up the file name, so two
				// voice messages from one sender get separate files unless they arrive in the same
				// millisecond.
				File file = new File(dir, fields[1] + "_" + System.currentTimeMillis() + ".amr");
				FileOutputStream out = new FileOutputStream(file);
				out.write(Base64.decode(fields[3], Base64.DEFAULT));
				out.close();
				// Both path arguments are the saved file, and fields[2] is parsed as an int for
				// the fourth argument.
				announce(new Intent("IM_ACTION").putExtra("message",
						new AttachmentMessage(fields[1], file.getPath(), file.getPath(), Integer.parseInt(fields[2]))));
			} catch (IOException e) {
				// When saving fails, nothing is broadcast and the message is dropped.
				e.printStackTrace();
			}
		}
	}

	void onDisconnected() {
		online = false;
		announce(new Intent("IM_ACTION").putExtra("state", 0));
	}

	private void announce(Intent intent) {
		LocalBroadcastManager.getInstance(MaxApplication.getInstance()).sendBroadcast(intent);
	}
}

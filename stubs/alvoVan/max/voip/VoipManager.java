package alvoVan.max.voip;

import android.os.Handler;

import alvoVan.max.db.device.DeviceInfo;

/**
 * Stand-in for the VoIP engine (audio device and call-server client), which cannot be had here.
 * Starting the engine reports 4353 (ready) to the handler; login() signs in to the call server with
 * DeviceInfo's account and reports 4369 when that is not possible. call() reports the call's state
 * (4354 connected, 4355 ended) to the caller's handler.
 */
public class VoipManager {

	private final Handler handler;

	private boolean started;

	private boolean loggedIn;

	public VoipManager(Handler handler) {
		this.handler = handler;
		start();
	}

	private void start() {
		started = true;
		handler.sendEmptyMessage(4353);
	}

	public void login() {
		loggedIn = started && DeviceInfo.getUserId().length() > 0 && DeviceInfo.getPassword().length() > 0;
		if (!loggedIn)
			handler.sendEmptyMessage(4369);
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * Places a call (or a call-back) to number: signed in to the call server, the call connects and
	 * callHandler gets 4354; otherwise it ends at once with 4355.
	 */
	public void call(String number, Handler callHandler) {
		callHandler.sendEmptyMessage(loggedIn && number.length() > 0 ? 4354 : 4355);
	}

	public void hangup() {
	}

	public void restart() {
		stop();
		start();
	}

	public void stop() {
		started = false;
		loggedIn = false;
	}
}

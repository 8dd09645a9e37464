/*
 * Turns NetworkMonitor's messages into a boolean for ReadyCallback: any what other than 1 counts
 * as not ready.
 */
package com.talretor.hb.wififreephone.ui;

import android.os.Handler;
import android.os.Message;

/**
 * NetworkMonitor's callback: what 1 the network is up, 0 it is down.
 */
class MonitorCallback extends Handler {
	MonitorCallback(HBMainScreen screen, ReadyCallback ready) {
		this.screen = screen;
		this.ready = ready;
	}

	public void handleMessage(Message message) {
		this.ready.setReady(message.what == 1);
	}

	final ReadyCallback ready;

	final HBMainScreen screen;
}

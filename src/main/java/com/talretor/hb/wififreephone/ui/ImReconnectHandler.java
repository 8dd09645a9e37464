/*
 * Handles only 10013, which ImMessageReceiver queues after a backoff delay, by calling loginIm on
 * the main screen; other message codes are ignored.
 */
package com.talretor.hb.wififreephone.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 10013: one IM reconnect attempt, a new login over a new connection. ImMessageReceiver hears how
 * it went and schedules the next attempt.
 */
class ImReconnectHandler extends Handler {
	ImReconnectHandler(HBMainScreen screen) {
		this.screen = screen;
	}

	public void handleMessage(Message message) {
		if (message.what == 10013)
			this.screen.loginIm();
	}

	final HBMainScreen screen;
}

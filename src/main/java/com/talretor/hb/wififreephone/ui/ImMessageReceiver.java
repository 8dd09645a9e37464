/*
 * Dispatches IM broadcasts to the main screen. Messages go to the text or voice handler. State
 * changes drive the reconnect cycle together with ImReconnectHandler, with the reconnecting flag
 * marking that a backoff run is under way.
 */
package com.talretor.hb.wififreephone.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talretor.hb.wififreephone.bean.AttachmentMessage;
import com.talretor.hb.wififreephone.bean.BaseMessage;
import com.talretor.hb.wififreephone.bean.TextMessage;

/**
 * IM events: extra "message" is an incoming text or voice message; extra "state" is 1 when the IM
 * login went through and 0 when the connection failed or dropped.
 */
class ImMessageReceiver extends BroadcastReceiver {
	ImMessageReceiver(HBMainScreen screen) {
		this.screen = screen;
	}

	public void onReceive(Context context, Intent intent) {
		BaseMessage message = (BaseMessage) intent.getSerializableExtra("message");
		if (message instanceof TextMessage) {
			this.screen.onTextMessage(message);
		} else if (message instanceof AttachmentMessage) {
			this.screen.onVoiceMessage(message);
		} else if (intent.getIntExtra("state", -1) == 1) {
			this.screen.reconnecting = false;
		} else if (intent.getIntExtra("state", -1) == 0) {
			// A drop outside a reconnect run starts one through retryConnection and returns before
			// the ringtone check.
			if (!this.screen.reconnecting) {
				this.screen.retryConnection();
				return;
			}
			// A failed attempt: the next one after the backoff, or none once it runs out.
			int delay = this.screen.nextReconnectDelay();
			// Integer.MAX_VALUE from nextReconnectDelay means the backoff has run out: the run
			// ends and no 10013 is queued.
			if (delay == Integer.MAX_VALUE)
				this.screen.reconnecting = false;
			else
				this.screen.imReconnectHandler.sendEmptyMessageDelayed(10013, delay);
		}
		// The ringtone plays only for actual messages, and only when no chat screen is open.
		if (message != null && this.screen.ringtonePlayer != null && !this.screen.app.isChatOpen())
			this.screen.ringtonePlayer.start();
	}

	final HBMainScreen screen;
}

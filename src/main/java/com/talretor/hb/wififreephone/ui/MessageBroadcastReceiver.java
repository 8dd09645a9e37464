/*
 * Forwards each received broadcast to HBMainScreen's uiHandler as a Message. Its what is the
 * intent's int extra "flag", or 20001 when that extra is absent, and its obj is the intent itself.
 */
package com.talretor.hb.wififreephone.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class MessageBroadcastReceiver extends BroadcastReceiver {
	MessageBroadcastReceiver(HBMainScreen screen) {
		this.screen = screen;
	}

	public void onReceive(Context context, Intent intent) {
		Message message = new Message();
		message.what = intent.getIntExtra("flag", 20001);
		message.obj = intent;
		this.screen.uiHandler.sendMessage(message);
	}

	final HBMainScreen screen;
}

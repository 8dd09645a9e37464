/*
 * Handler for push events on the main screen. A new-push message sets hasNewOutsideMsg and may
 * open MaxPushDialog. Every message, whatever its what, ends by refreshing the badge and the
 * bottom bar.
 */
package com.talretor.hb.wififreephone.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talretor.hb.wififreephone.ui.view.MaxPushDialog;

/**
 * PUSH_ACTION events: 20001 a new push (the intent in obj; its "PushPacket" is shown in
 * MaxPushDialog), 20002 a push was read. Both refresh the badges.
 */
class UiHandler extends Handler {
	UiHandler(HBMainScreen screen) {
		this.screen = screen;
	}

	public void handleMessage(Message message) {
		if (message.what == 20001) {
			this.screen.hasNewOutsideMsg = true;
			Intent intent = (Intent) message.obj;
			// Only intents that carry a PushPacket extra open the dialog, and the packet is passed
			// on to the dialog under the same key.
			if (intent.getSerializableExtra("PushPacket") != null) {
				Intent dialog = new Intent(this.screen, MaxPushDialog.class);
				dialog.putExtra("PushPacket", intent.getSerializableExtra("PushPacket"));
				this.screen.startActivity(dialog);
			}
		}
		this.screen.updateBadge();
		this.screen.bottomBar.refresh();
	}

	final HBMainScreen screen;
}

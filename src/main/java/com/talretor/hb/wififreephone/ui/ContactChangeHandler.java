/*
 * Handler given to the contact adapter: whatever message arrives, its content is ignored and the
 * main screen is asked to schedule its address-book entry check.
 */
package com.talretor.hb.wififreephone.ui;

import android.os.Handler;
import android.os.Message;

/**
 * The contact adapter's news (contacts loaded or changed): the app's address-book entry is looked
 * at again once the changes have settled.
 */
class ContactChangeHandler extends Handler {
	ContactChangeHandler(HBMainScreen screen) {
		this.screen = screen;
	}

	public void handleMessage(Message message) {
		this.screen.scheduleContactEntryCheck();
	}

	final HBMainScreen screen;
}

/*
 * Reloads panel.recordManager on every change notification, whatever selfChange is. onChange is
 * delivered through the Handler passed to the constructor.
 */
package com.talretor.hb.wififreephone.ui;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * The system call log changed: the records are read again (CallRecordManager then tells the panel).
 */
class CallLogObserver extends ContentObserver {
	CallLogObserver(MaxVoipDialPanel panel, Context context, Handler handler) {
		super(handler);
		this.panel = panel;
		this.context = context;
	}

	public void onChange(boolean selfChange) {
		this.panel.recordManager.load();
	}

	final MaxVoipDialPanel panel;

	final Context context;
}

/*
 * Handler that ignores the message contents, copies the application-wide call mode into the dial
 * panel and then redraws the mode icon.
 */
package com.talretor.hb.wififreephone.ui;

import android.os.Handler;
import android.os.Message;

import alvoVan.max.project.im.MaxApplication;

/**
 * CallSettingsManager's events: the call mode was read again (what = the mode).
 */
class RefreshHandler extends Handler {
	RefreshHandler(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	public void handleMessage(Message message) {
		// Reads MaxApplication.callMode rather than message.what, so the panel follows the stored
		// mode.
		this.panel.selectedMode = MaxApplication.callMode;
		this.panel.updateModeIcon();
	}

	final MaxVoipDialPanel panel;
}

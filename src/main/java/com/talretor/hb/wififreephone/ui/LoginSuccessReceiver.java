/*
 * On the login broadcast, the main screen first syncs the user info with the server and then
 * switches account, in that order.
 */
package com.talretor.hb.wififreephone.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A new account (login_success_action): sync it with the server, restart VoIP and log in to IM.
 */
class LoginSuccessReceiver extends BroadcastReceiver {
	LoginSuccessReceiver(HBMainScreen screen) {
		this.screen = screen;
	}

	public void onReceive(Context context, Intent intent) {
		this.screen.syncUserInfo();
		this.screen.onSwitchAccount();
	}

	final HBMainScreen screen;
}

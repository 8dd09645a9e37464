/*
 * Finishes the registration round trip begun in UserRegisterApp.onClick, where the request object
 * arrives as message.obj. Its result decides between saving the credentials and closing, or
 * showing the reason and re-enabling the button that onClick disabled.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.request.RegisterRequest;

/**
 * RegisterRequest's answer: the new account is kept in DeviceInfo and announced
 * (login_success_action); a refusal is shown and the button can be pressed again.
 */
class RegisterHandler extends Handler {
	RegisterHandler(UserRegisterApp activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		RegisterRequest request = (RegisterRequest) message.obj;
		if (request.isResultOk()) {
			DeviceInfo.setAccount(request.getAccount());
			DeviceInfo.setSecret(request.getPassword());
			// An empty phone leaves whatever phone DeviceInfo already holds in place.
			if (request.getRegPhone().length() > 0)
				DeviceInfo.setUserPhone(request.getRegPhone());
			LocalBroadcastManager.getInstance(this.activity).sendBroadcast(new Intent("login_success_action"));
			this.activity.finish();
		} else {
			this.activity.statusText.setText(request.getResultMessage());
			this.activity.registerButton.setEnabled(true);
		}
	}

	final UserRegisterApp activity;
}

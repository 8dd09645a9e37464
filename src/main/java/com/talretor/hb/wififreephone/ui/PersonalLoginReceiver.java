/*
 * Broadcast receiver that redraws the personal screen's account area from the application's
 * current login state, then refreshes the whole view; it does this every time it fires.
 */
package com.talretor.hb.wififreephone.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alvoVan.max.project.im.MaxApplication;

/**
 * 登录成功后重新显示账号信息并刷新个人页
 */
class PersonalLoginReceiver extends BroadcastReceiver {
	final PersonalScreen owner;

	PersonalLoginReceiver(PersonalScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (MaxApplication.getInstance().isLoggedIn()) {
			owner.showUserInfo();
		} else {
			owner.showLoggedOut();
		}
		// The refresh runs in both branches, after the account area has been set.
		owner.refreshView();
	}
}

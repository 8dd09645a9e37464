/*
 * Runs once the personal screen has laid out, and picks the logged-in or logged-out account view
 * from the application's login state.
 */
package com.talretor.hb.wififreephone.ui;

import alvoVan.max.project.im.MaxApplication;

/**
 * 个人页布局完成后: 显示账号(已登录时稍后弹出密码提示)或未登录状态, 再刷新一次
 */
class PostLayoutRunnable implements Runnable {
	final PersonalScreen owner;

	PostLayoutRunnable(PersonalScreen owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (MaxApplication.getInstance().isLoggedIn()) {
			owner.showUserInfo();
			// The tip task goes through the screen's handler with a 1000 ms delay, so it runs
			// after this refresh; when logged out it is never scheduled.
			owner.handler.postDelayed(owner.passwordTipTask, 1000);
		} else {
			owner.showLoggedOut();
		}
		owner.refreshView();
	}
}

/*
 * Runnable that calls the owning personal screen's showPasswordTip when a handler runs it;
 * PostLayoutRunnable posts it one second after layout.
 */
package com.talretor.hb.wififreephone.ui;

/**
 * 个人页显示后稍等再弹出首次密码提示
 */
class PasswordTipTask implements Runnable {
	final PersonalScreen owner;

	PasswordTipTask(PersonalScreen owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.showPasswordTip();
	}
}

package com.talretor.hb.wififreephone.util;

import android.content.Context;

import alvoVan.max.project.im.MaxApplication;

/**
 * 登录检查: 是否已登录到服务器(MaxApplication.isLoggedIn)
 */
public class LoginChecker {

	private static LoginChecker instance;

	public static synchronized LoginChecker getInstance(Context context) {
		if (instance == null) {
			instance = new LoginChecker();
		}
		return instance;
	}

	public boolean isLoggedIn() {
		return MaxApplication.getInstance().isLoggedIn();
	}
}

/*
 * Answers whether the IM connection is currently online through one lazily created instance. The
 * answer comes from ImLoginManager on every call.
 */
package com.talretor.hb.wififreephone.util;

import android.content.Context;

import alvoVan.max.im.connection.ImLoginManager;

/**
 * 登录检查: 现在是否已登录到消息服务器(IM)
 */
public class LoginChecker {

	private static LoginChecker instance;

	/**
	 * Created on first use under the class lock; later calls return the same object whatever
	 * context they pass.
	 */
	public static synchronized LoginChecker getInstance(Context context) {
		if (instance == null) {
			instance = new LoginChecker();
		}
		return instance;
	}

	public boolean isLoggedIn() {
		// Nothing is cached here, so the result follows the connection state at the moment of the
		// call.
		return ImLoginManager.getInstance().isOnline();
	}
}

package com.talretor.hb.wififreephone.util;

import android.content.Context;
import android.os.Handler;

import alvoVan.max.project.im.MaxApplication;

/**
 * 呼叫设置: reset reads the kept call mode ("call_mode" preferences) into MaxApplication.callMode
 * and tells the handler (what = the mode).
 */
public class CallSettingsManager {
	private static CallSettingsManager instance;
	private Handler handler;

	public static synchronized CallSettingsManager getInstance() {
		if (instance == null)
			instance = new CallSettingsManager();
		return instance;
	}

	public void reset() {
		// 273 is the mode used when nothing has been stored yet.
		MaxApplication.callMode = MaxApplication.getInstance().getSharedPreferences("call_mode", Context.MODE_PRIVATE).getInt("call_mode", 273);
		if (handler != null)
			handler.sendEmptyMessage(MaxApplication.callMode);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}

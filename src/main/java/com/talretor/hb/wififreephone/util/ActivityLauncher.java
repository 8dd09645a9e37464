package com.talretor.hb.wififreephone.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import alvoVan.max.db.device.DeviceInfo;

public class ActivityLauncher {

	/**
	 * 当前登录的账号
	 */
	public static String getUserAccount() {
		return DeviceInfo.getAccount();
	}

	/**
	 * 打开页面，extras 可为 null
	 */
	public static void start(Context context, Class<?> activity, Bundle extras) {
		Intent intent = new Intent(context, activity);
		if (extras != null)
			intent.putExtras(extras);
		// Starting an activity from a non-Activity context, such as the application, needs
		// FLAG_ACTIVITY_NEW_TASK, so the flag is added only then.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK's registrar: the id PushAgent.enable() gave this install, or "".
 */
public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE).getString("registration_id", "");
	}
}

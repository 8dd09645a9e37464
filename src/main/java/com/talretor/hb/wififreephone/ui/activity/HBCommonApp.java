/*
 * Static helpers over one private SharedPreferences file named hb_common. Values are stored as
 * booleans or strings, and reads pick the type from the default value.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 公共偏好设置的读写
 */
public class HBCommonApp {
	/** 已看过的活动版本号 */
	public static final String ACTIVITY_VERSION_KEY = "activity_version";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("hb_common", Context.MODE_PRIVATE);
	}

	/**
	 * 按默认值的类型读取: Boolean或String
	 */
	public static Object getPreference(Context context, String key, Object defValue) {
		// A Boolean default reads a boolean. Any other default is cast to String, so a default
		// that is neither Boolean nor String fails the cast.
		if (defValue instanceof Boolean) {
			return getPrefs(context).getBoolean(key, (Boolean) defValue);
		}
		return getPrefs(context).getString(key, (String) defValue);
	}

	public static void putPreference(Context context, String key, Object value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			// Any value that is not a Boolean is stored as its String.valueOf text; an Integer 3
			// is saved as "3" and must be read back with a String default.
			editor.putString(key, String.valueOf(value));
		}
		// commit writes synchronously and returns only after the file is written.
		editor.commit();
	}
}

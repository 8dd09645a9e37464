/*
 * Stores the data returned by a login sync, split between DeviceInfo, the default
 * SharedPreferences and fields on the MaxApplication singleton.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.request.LoginResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Login bookkeeping.
 */
public class UserLoginApp {

	/**
	 * Keeps what the login sync returned: the account's phone and nickname, the day's sign state and
	 * time, and today as the account's login day (the main screen's sign popup reads these), the sign
	 * info (HBEveryDaySignActivity) and the newest version (the update dialog and red dots).
	 */
	public static void saveLoginInfo(LoginResponse response) {
		// An empty phone keeps the one already stored, while the nickname is always overwritten,
		// even with an empty value.
		if (response.phone.length() > 0)
			DeviceInfo.setUserPhone(response.phone);
		DeviceInfo.setNickname(response.nickname);
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MaxApplication.getInstance()).edit();
		editor.putString("signState", response.signState);
		editor.putString("signTime", response.signTime);
		// The key is the user id followed by loginTime, so each account keeps its own last login
		// day; user 42 gets the key 42loginTime and an eight-digit yyyyMMdd value in the device's
		// default time zone.
		editor.putString(response.userId + "loginTime", new SimpleDateFormat("yyyyMMdd").format(new Date()));
		// commit writes synchronously, and only after it returns are the in-memory sign and
		// version fields replaced.
		editor.commit();
		MaxApplication.getInstance().signInfo = response.signInfo;
		MaxApplication.getInstance().versionInfo = response.versionInfo;
	}
}

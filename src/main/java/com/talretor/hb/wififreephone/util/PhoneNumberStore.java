/*
 * Writes the user's phone number to the app's default shared preferences under "userPhone".
 */
package com.talretor.hb.wififreephone.util;

import android.preference.PreferenceManager;

import alvoVan.max.project.im.MaxApplication;

/**
 * Keeps the user's phone number restored from an old version's data (preference "userPhone").
 */
public class PhoneNumberStore {

	public static void save(String phone) {
		// commit writes synchronously, so the value is on disk when save returns.
		PreferenceManager.getDefaultSharedPreferences(MaxApplication.getInstance()).edit().putString("userPhone", phone).commit();
	}
}

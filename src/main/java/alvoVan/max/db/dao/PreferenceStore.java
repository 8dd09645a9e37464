/*
 * Reads and writes one string, launch_count, in the private app_store preferences; a missing value
 * reads as "", and writes use commit, which returns only after the value is stored.
 */
package alvoVan.max.db.dao;

import android.content.Context;

import alvoVan.max.project.im.MaxApplication;

/**
 * Small values kept in the "app_store" preferences.
 */
public class PreferenceStore {

	public static String getLaunchCount() {
		return MaxApplication.getInstance().getSharedPreferences("app_store", Context.MODE_PRIVATE).getString("launch_count", "");
	}

	public static void setLaunchCount(String count) {
		MaxApplication.getInstance().getSharedPreferences("app_store", Context.MODE_PRIVATE).edit().putString("launch_count", count).commit();
	}
}

/*
 * A process-wide singleton that keeps the opened activities in a list and stores the chosen skin
 * id in the private preferences file skin_setting, under the key skin.
 */
package com.talretor.hb.wififreephone.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的 Activity 登记处，以及所选皮肤（保存在 SharedPreferences "skin_setting"）
 */
public class AppManager {
	/** 皮肤编号，与 HBSkinSetting 的四张皮肤图按下标对应 */
	public static int[] skinIds = {1, 2, 3, 4};

	private static AppManager instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Synchronized, so that two first calls at once still create only one instance.
	 */
	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public int getSkin(Context context) {
		// With nothing saved yet, this gives skinIds[0], which is 1.
		return context.getSharedPreferences("skin_setting", Context.MODE_PRIVATE).getInt("skin", skinIds[0]);
	}

	public void setSkin(Context context, int skinId) {
		// commit blocks until the value is written and returns whether it succeeded; that result
		// is ignored here.
		context.getSharedPreferences("skin_setting", Context.MODE_PRIVATE).edit().putInt("skin", skinId).commit();
	}
}

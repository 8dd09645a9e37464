/*
 * Launch screen. onCreate turns on push, stores the device token, and lets initSplash show the
 * splash background and fetch a splash ad, then schedules SplashTimerTask after one second.
 * countLaunch raises the stored launch count. It then signals the handler with 100 if there is an
 * ad image, scheduling LaunchTimerTask after three seconds, or with 101 if there is none. A result
 * with request code 100 also sends 101. Whenever the window gains focus, initUserData starts a
 * balance check, takes a dial number from a non-MAIN intent, and restores the account from old
 * storage on the first run.
 */
package com.talretor.hb.wififreephone.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.view.View;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.adapter.ContactAdapter;
import com.talretor.hb.wififreephone.bean.StorageConfig;
import com.talretor.hb.wififreephone.imageload.FirstImageManager;
import com.talretor.hb.wififreephone.imageload.FirstImageResult;
import com.talretor.hb.wififreephone.util.BalanceChecker;
import com.talretor.hb.wififreephone.util.FileUtils;
import com.talretor.hb.wififreephone.util.LogUtil;
import com.talretor.hb.wififreephone.util.PhoneNumberStore;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import alvoVan.max.db.AssetsDatabaseManager;
import alvoVan.max.db.dao.PreferenceStore;
import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.project.im.MaxApplication;

import java.io.IOException;
import java.util.Timer;

@SuppressWarnings("deprecation")
public class HBMain extends Activity {

	/**
	 * Timer for the ad display; it is set only on the ad branch of countLaunch.
	 */
	Timer timer;
	
	Drawable splashImage;

	Handler handler = new MainHandler(this);

	FirstImageResult splashAd;
	
	private void initPush() {
		// The channel from DeviceInfo goes to both analytics and push. The token is written to
		// device_token.txt in the attachment folder only when it is non-empty.
		AnalyticsConfig.setChannel("" + DeviceInfo.getChannel());
		PushAgent pushAgent = PushAgent.getInstance(this);
		pushAgent.setMessageChannel("" + DeviceInfo.getChannel());
		pushAgent.enable();
		pushAgent.onAppStart();

		String device_token = UmengRegistrar.getRegistrationId(this);
		if (device_token != null) {
			try {
				if (device_token.length() > 0) {
					FileUtils.writeFile(device_token,
							StorageConfig.attachDir,
							"device_token.txt");
					LogUtil.log("\u53cb\u76df\u63a8\u9001\u6d4b\u8bd5\u6a21\u5f0f\u4e0b\u9700\u8981\u7684device_token="
							+ device_token);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void initSplash() {
		// showSplash is a static flag cleared here, so the splash background and the ad lookup
		// happen only while it is still true. The one-second timer is scheduled in both cases.
		if (MaxApplication.showSplash) {
			findViewById(R.id.layout_splash).setBackgroundResource(
					R.drawable.welcome_bg);
			MaxApplication.showSplash = false;
			findViewById(R.id.layout_splash).setVisibility(View.VISIBLE);
			splashAd = FirstImageManager.getInstance(getApplicationContext())
					.getFirstImage();
		}
		new Timer().schedule(new SplashTimerTask(this), 1000L);
	}

	final void countLaunch() {
		// 统计启动次数.
		String launchs = PreferenceStore.getLaunchCount();
		int count = 0;
		// An empty stored count counts as 0, so the first launch stores "1".
		if (!launchs.equals("")) {
			count = Integer.decode(launchs);
		}
		count = count + 1;
		PreferenceStore.setLaunchCount(String.valueOf(count));
		// The ad branch needs both the result holder and its image. Message 100 is sent at once,
		// and LaunchTimerTask fires three seconds later.
		if (splashAd != null && splashAd.image != null) {
			splashImage = splashAd.image;

			// 显示开机广告闪屏。
			timer = new Timer();
			timer.schedule(new LaunchTimerTask(this), 3000L);
			handler.sendEmptyMessage(100);
		} else {
			handler.sendEmptyMessage(101);
		}
	}

	private void initUserData() {
		boolean hasAccount = false;

		// The balance check runs only when ContactAdapter is enabled and an account is stored.
		if (ContactAdapter.isEnabled()
				&& DeviceInfo.getAccount().length() > 0) {
			BalanceChecker checker = BalanceChecker.getInstance(getApplicationContext());
			checker.check();
		}

		// A MAIN launch carries no number, so only other intents are read. For example,
		// "1-800-FLOWERS" becomes "18003569377" after letter conversion and separator stripping,
		// and is kept in pendingDialNumber.
		if ( !Intent.ACTION_MAIN.equals(getIntent().getAction()) ){
			String intentNumber = PhoneNumberUtils.getNumberFromIntent(
					getIntent(), this);
			if (intentNumber != null) {
				String number = PhoneNumberUtils
						.convertKeypadLettersToDigits(intentNumber);
				number = PhoneNumberUtils.stripSeparators(number);
				MaxApplication.getInstance().pendingDialNumber = number;

				LogUtil.log("HBMain->intentNumber" + number);
			}
		}
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MaxApplication.getInstance());
		// The boolean stored under the package name marks that restoration has run. Every call
		// sets it true at the end, so restoreUserPhone runs only on the first focus gain for this
		// preference data.
		if ( !sharedPreferences.getBoolean(getPackageName(),false)){
			hasAccount = restoreUserPhone();
		}

		if ( !hasAccount ){ //本地没有号码.....
			String account = sharedPreferences.getString("", "");
			String secret = sharedPreferences.getString("", "");
			
			// Only what the prefs hold: an empty value would wipe the account DeviceInfo keeps.
			if (account.length() > 0) {
				DeviceInfo.setAccount(account);
				DeviceInfo.setSecret(secret);
			}
		}else{
			// Only restoreUserPhone makes hasAccount true, and it fills userPhone whenever it
			// does.
			PhoneNumberStore.save(userPhone);
		}
		
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(getPackageName(), true);
		editor.commit();
		
	}
	
	/**
	 * Static, so the number read from the old database outlives this activity.
	 */
	public static String userPhone = "";
	//从老的数据库中恢复
	private boolean restoreUserPhone() {
		boolean hasAccount = false;
		if ( "com.talretor.hb.wififreephone".equals(getPackageName()) ||
			"com.fourghd.app".equals(getPackageName()) ||
			"com.four.generation.hdapp".equals(getPackageName()) ||
			"".equals(getPackageName())
		){
			// For the first group of package names, the number is read from the bundled
			// fourghd.db. Every row overwrites userPhone, and each non-empty one is also passed to
			// DeviceInfo, so DeviceInfo ends up with the last non-empty number.
			AssetsDatabaseManager dbManager = new AssetsDatabaseManager("fourghd.db");
			Cursor cursor = dbManager.query("select userPhone from HBSystem", null);
			if ( cursor != null ){
				while (cursor.moveToNext()) {
					userPhone = cursor.getString(cursor.getColumnIndex("userPhone"));
					if ( userPhone != null && userPhone.length() > 0 ){
						hasAccount = true;
						LogUtil.log(""+userPhone);
						DeviceInfo.setUserPhone(userPhone);
					}
				}
				cursor.close();
			}
		}else if( "com.kuhuawang.app".equals(getPackageName()) || 
				"".equals(getPackageName()) || "com.talk.app".equals(getPackageName())  || 
				"com.four.generation.app".equals(getPackageName()) || 
				"com.four.generation.bakapp".equals(getPackageName()) || 
				"com.four.ftp.app".equals(getPackageName()) ||
				"".equals(getPackageName()) ||
				"".equals(getPackageName()) ||
				"".equals(getPackageName()) ||
				"".equals(getPackageName())
		){
			// For the second group, DeviceInfo is cleared and then set from whatever userPhone
			// already holds. That is empty unless an earlier call filled it.
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MaxApplication.getInstance());
			//从原来分享处获取到号码信息.
			if ( !sharedPreferences.getBoolean(getPackageName(),false) ){ //本地还没有号码信息
				// 先把之前的旧数据删除
				DeviceInfo.clear();
	
				// 把旧版本号码尝试恢复并设置为帐号
				if (userPhone != null && userPhone.length() > 0) {
					DeviceInfo.setUserPhone(userPhone);
					hasAccount = true;
				}
			}
		}

		return hasAccount;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The ad page sets no result, so any result of 100 goes on.
		if (requestCode == 100) {
			handler.sendEmptyMessage(101);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.welcome);
		initPush();
		initSplash();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This runs on every focus gain, not only the first. The one-time restoration is guarded
		// by the package-name flag.
		if (hasFocus) {
			initUserData();
		}
	}
}

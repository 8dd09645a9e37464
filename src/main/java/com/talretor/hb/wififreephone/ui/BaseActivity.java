/*
 * Base activity that reports each resume and pause to the analytics agent, and on destroy
 * relaunches HBMainScreen when the application holds no main screen reference.
 */
package com.talretor.hb.wififreephone.ui;

import android.support.v4.app.FragmentActivity;

import com.talretor.hb.wififreephone.util.ActivityLauncher;
import com.umeng.analytics.MobclickAgent;

import alvoVan.max.project.im.MaxApplication;

@SuppressWarnings("deprecation")
public class BaseActivity extends FragmentActivity {
	
	@Override
	protected void onDestroy() {
		if ( MaxApplication.getInstance().getMainScreen() == null ){
			ActivityLauncher.start(this, HBMainScreen.class, null ); 
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

/*
 * Serves the splash activity HBMain both as its handler and as the click listener on the splash
 * view. The splash image and ad link come from the activity's fields, and the activity's timer
 * ends the splash by sending 101.
 */
package com.talretor.hb.wififreephone.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.ui.activity.HBInnerWebView;

/**
 * 100 shows the splash ad, and a tap on it opens the ad's link for result 100; 101 goes on to the
 * main screen.
 */
@SuppressWarnings("deprecation")
class MainHandler extends Handler implements View.OnClickListener {
	MainHandler(HBMain activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 100:
			View splash = this.activity.findViewById(R.id.layout_splash);
			splash.setBackgroundDrawable(this.activity.splashImage);
			splash.setOnClickListener(this);
			break;
		case 101:
			// Cancelling the timer first keeps LaunchTimerTask from sending 101 again once this
			// screen is gone.
			if (this.activity.timer != null)
				this.activity.timer.cancel();
			this.activity.startActivity(new Intent(this.activity, HBMainScreen.class));
			this.activity.finish();
			break;
		}
	}

	public void onClick(View view) {
		// A missing or empty link makes the tap do nothing, and the countdown keeps running.
		if (this.activity.splashAd.link == null || this.activity.splashAd.link.length() == 0)
			return;
		// The countdown is cancelled so that the main screen does not open over the ad page.
		this.activity.timer.cancel();
		Intent intent = new Intent(this.activity, HBInnerWebView.class);
		intent.putExtra("url", this.activity.splashAd.link);
		this.activity.startActivityForResult(intent, 100);
	}

	final HBMain activity;
}

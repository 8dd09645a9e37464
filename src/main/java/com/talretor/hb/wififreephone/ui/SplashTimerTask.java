/*
 * TimerTask that calls HBMain.countLaunch; as a TimerTask it runs on the Timer's background
 * thread, not on the UI thread.
 */
package com.talretor.hb.wififreephone.ui;

import java.util.TimerTask;

/**
 * Runs one second after the splash shows: counts the launch and decides whether the ad shows.
 */
class SplashTimerTask extends TimerTask {
	SplashTimerTask(HBMain activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.countLaunch();
	}

	final HBMain activity;
}

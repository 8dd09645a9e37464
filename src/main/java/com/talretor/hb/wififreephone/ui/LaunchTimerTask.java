/*
 * Runs on the Timer's own thread, so instead of switching screens itself it sends 101 to the
 * activity's handler.
 */
package com.talretor.hb.wififreephone.ui;

import java.util.TimerTask;

/**
 * Ends the splash ad's three seconds: goes on to the main screen.
 */
class LaunchTimerTask extends TimerTask {
	LaunchTimerTask(HBMain activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.handler.sendEmptyMessage(101);
	}

	final HBMain activity;
}

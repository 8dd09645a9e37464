/*
 * A receiver that is registered only between start and stop. start registers it for connectivity
 * changes and reports the current state at once, and each broadcast reports again. report sends 1
 * or 0 to the callback handler.
 */
package com.talretor.hb.wififreephone.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

/**
 * Watches the network while started: each change (and the state at start) goes to the callback as
 * what 1 (connected) or 0 (not connected).
 */
public class NetworkMonitor extends BroadcastReceiver {

	private final Context context;

	private Handler callback;

	/**
	 * Guards both start and stop, so repeated calls neither register twice nor unregister a
	 * receiver that is not registered.
	 */
	private boolean started;

	public NetworkMonitor(Context context) {
		this.context = context;
	}

	public void setCallback(Handler callback) {
		this.callback = callback;
	}

	public void start() {
		if (!started) {
			started = true;
			context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			report();
		}
	}

	public void stop() {
		if (started) {
			started = false;
			context.unregisterReceiver(this);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		report();
	}

	@SuppressWarnings("deprecation")
	private void report() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Without a callback the state is read and then dropped.
		if (callback != null)
			callback.sendEmptyMessage(info != null && info.isConnected() ? 1 : 0);
	}
}

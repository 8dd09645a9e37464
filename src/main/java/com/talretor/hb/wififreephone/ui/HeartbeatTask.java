/*
 * Runnable run after an IM login: if ImLoginManager still reports offline, it clears the
 * reconnecting flag and has the main screen retry the connection.
 */
package com.talretor.hb.wififreephone.ui;

import alvoVan.max.im.connection.ImLoginManager;

/**
 * A minute after an IM login: when it has not gone through, the connection is tried again.
 */
class HeartbeatTask implements Runnable {
	HeartbeatTask(HBMainScreen screen) {
		this.screen = screen;
	}

	public void run() {
		if (!ImLoginManager.getInstance().isOnline()) {
			this.screen.reconnecting = false;
			this.screen.retryConnection();
		}
	}

	final HBMainScreen screen;
}

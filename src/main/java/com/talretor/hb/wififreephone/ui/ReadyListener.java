/*
 * Reaction to the network coming up: it asks the main screen to retry its connection only when
 * ImLoginManager says IM is not online, so a live session is not reconnected.
 */
package com.talretor.hb.wififreephone.ui;

import alvoVan.max.im.connection.ImLoginManager;

/**
 * The network is up: connect IM when it is not online.
 */
class ReadyListener {
	ReadyListener(HBMainScreen screen) {
		this.screen = screen;
	}

	void onReady() {
		if (!ImLoginManager.getInstance().isOnline())
			this.screen.retryConnection();
	}

	final HBMainScreen screen;
}

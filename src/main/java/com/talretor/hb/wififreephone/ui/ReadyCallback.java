/*
 * Edge detector on network state: setReady compares each new report with the last one and calls
 * the listener only on a change from down to up.
 */
package com.talretor.hb.wififreephone.ui;

/**
 * Tells its listener each time the network comes up after being down (or at the first report).
 */
class ReadyCallback {
	ReadyCallback(HBMainScreen screen) {
		this.screen = screen;
	}

	void setListener(ReadyListener listener) {
		this.listener = listener;
	}

	/**
	 * Example: reports true, true, false, true call onReady twice, at the first and the fourth
	 * report. The stored state is updated even when no listener is set.
	 */
	void setReady(boolean up) {
		if (up && !this.ready && this.listener != null)
			this.listener.onReady();
		this.ready = up;
	}

	private boolean ready;

	private ReadyListener listener;

	final HBMainScreen screen;
}

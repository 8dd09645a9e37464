/*
 * Runnable that closes the main screen's sign popup. The null and isShowing checks make it do
 * nothing if the popup was never created or is already closed.
 */
package com.talretor.hb.wififreephone.ui;

/**
 * Closes the sign popup after its two seconds.
 */
class SignPopupDismissTask implements Runnable {
	SignPopupDismissTask(HBMainScreen screen) {
		this.screen = screen;
	}

	public void run() {
		if (this.screen.signPopup != null && this.screen.signPopup.isShowing())
			this.screen.signPopup.dismiss();
	}

	final HBMainScreen screen;
}

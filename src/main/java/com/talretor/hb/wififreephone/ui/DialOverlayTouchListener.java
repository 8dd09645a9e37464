/*
 * Attached as a touch listener, it returns true for each event, so while the container is visible
 * the keypad below it cannot be tapped through it; CloseContactsClickListener is what hides the
 * container.
 */
package com.talretor.hb.wififreephone.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch on the contact list container, so nothing beneath it gets them.
 */
class DialOverlayTouchListener implements View.OnTouchListener {
	DialOverlayTouchListener(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}

	final MaxVoipDialPanel panel;
}

/*
 * Any touch on the overlay hides the overlay layout and, if present, overlayView; returning true
 * keeps the touch from reaching the views below.
 */
package com.talretor.hb.wififreephone.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the dimmed overlay closes it and the notice, as back does.
 */
class OverlayTouchListener implements View.OnTouchListener {
	OverlayTouchListener(HBMainScreen screen) {
		this.screen = screen;
	}

	public boolean onTouch(View view, MotionEvent event) {
		this.screen.overlayLayout.setVisibility(View.GONE);
		if (this.screen.overlayView != null)
			this.screen.overlayView.setVisibility(View.GONE);
		return true;
	}

	final HBMainScreen screen;
}

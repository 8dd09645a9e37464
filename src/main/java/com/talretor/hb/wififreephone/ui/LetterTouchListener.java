/*
 * Acts both as the letter listener and as the Runnable that hides the tip, so posting this same
 * object again restarts the one-second timer.
 */
package com.talretor.hb.wififreephone.ui;

import android.view.View;

import com.talretor.hb.wififreephone.ui.view.MyLetterListView;

/**
 * A touched index letter scrolls the contact list to its section and shows the letter for a second.
 */
class LetterTouchListener implements MyLetterListView.OnTouchingLetterChangedListener, Runnable {
	LetterTouchListener(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	public void onTouchingLetterChanged(String letter) {
		int position = this.panel.dialAdapter.getLetterPosition(letter);
		// A letter with no section gives a negative position and the list stays where it is; the
		// header count is added because setSelection counts header views.
		if (position >= 0)
			this.panel.contactList.setSelection(position + this.panel.contactList.getHeaderViewsCount());
		this.panel.overlayTip.setText(letter);
		this.panel.overlayTip.setVisibility(View.VISIBLE);
		// Removing the earlier post first keeps the tip up until one second after the last letter
		// change.
		this.panel.uiHandler.removeCallbacks(this);
		this.panel.uiHandler.postDelayed(this, 1000L);
	}

	public void run() {
		this.panel.overlayTip.setVisibility(View.INVISIBLE);
	}

	final MaxVoipDialPanel panel;
}

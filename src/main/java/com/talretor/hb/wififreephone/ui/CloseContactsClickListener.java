/*
 * Hides the contact list container, which makes the keypad beneath it reachable again; the list's
 * contents stay as they were.
 */
package com.talretor.hb.wififreephone.ui;

import android.view.View;

/**
 * The keypad area: closes the contact list over it.
 */
class CloseContactsClickListener implements View.OnClickListener {
	CloseContactsClickListener(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		this.panel.listContainer.setVisibility(View.GONE);
	}

	final MaxVoipDialPanel panel;
}

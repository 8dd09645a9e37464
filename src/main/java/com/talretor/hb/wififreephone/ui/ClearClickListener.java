package com.talretor.hb.wififreephone.ui;

import android.view.View;

/**
 * The keypad area: closes the contact list over it.
 */
class ClearClickListener implements View.OnClickListener {
	ClearClickListener(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		this.panel.listContainer.setVisibility(8);
	}

	final MaxVoipDialPanel panel;
}

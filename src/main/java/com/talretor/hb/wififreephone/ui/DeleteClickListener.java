/*
 * Empties the contact search field numberEdit and takes the focus off it through the panel's
 * clearNumberFocus.
 */
package com.talretor.hb.wififreephone.ui;

import android.view.View;

/**
 * Clears the contact search field.
 */
class DeleteClickListener implements View.OnClickListener {
	DeleteClickListener(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		this.panel.numberEdit.setText("");
		this.panel.clearNumberFocus();
	}

	final MaxVoipDialPanel panel;
}

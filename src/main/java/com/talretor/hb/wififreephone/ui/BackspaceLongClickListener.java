/*
 * Typing an empty string into the panel empties the number; returning true consumes the long
 * press, so no click follows.
 */
package com.talretor.hb.wififreephone.ui;

import android.view.View;

/**
 * A long press on delete clears the whole number.
 */
class BackspaceLongClickListener implements View.OnLongClickListener {
	BackspaceLongClickListener(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	public boolean onLongClick(View v) {
		this.panel.typeDigits("");
		return true;
	}

	final MaxVoipDialPanel panel;
}

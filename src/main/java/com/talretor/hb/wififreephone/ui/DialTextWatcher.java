/*
 * Watches the dialed number: every edit lets the panel update its search views, and once the
 * number is emptied the suggestion list is hidden and the panel's empty state is refreshed.
 */
package com.talretor.hb.wififreephone.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The typed number changed: the number bar follows it; an empty number goes back to the records.
 */
class DialTextWatcher implements TextWatcher {
	DialTextWatcher(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		this.panel.updateSearchVisibility();
		if (s.length() == 0) {
			this.panel.callerListView.setVisibility(View.GONE);
			this.panel.updateEmptyState();
		}
	}

	final MaxVoipDialPanel panel;
}

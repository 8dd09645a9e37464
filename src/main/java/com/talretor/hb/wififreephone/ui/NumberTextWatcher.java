/*
 * After each edit of the search field, it swaps between the full contact list and recentList and
 * shows the clear button only while there is text.
 */
package com.talretor.hb.wififreephone.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.ui.adapter.SearchableContactAdapter;

/**
 * The contact search field: a query filters the contacts (results come to the panel's handler as
 * 45 and show in recentList); an empty field shows the whole list again.
 */
class NumberTextWatcher implements TextWatcher {
	NumberTextWatcher(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// The searchable adapter is created on the first edit, over the panel's own contacts list,
		// which DialBroadcastReceiver refills in place.
		if (this.panel.searchableAdapter == null)
			this.panel.searchableAdapter = new SearchableContactAdapter(this.panel.context, this.panel.contacts, false, this.panel.uiHandler, 45, 16, 0);
		boolean searching = s.length() > 0;
		this.panel.contactList.setVisibility(searching ? View.GONE : View.VISIBLE);
		this.panel.recentList.setVisibility(searching ? View.VISIBLE : View.GONE);
		this.panel.listContainer.findViewById(R.id.searchDeleteButton).setVisibility(searching ? View.VISIBLE : View.GONE);
		// Empty text is never filtered, so recentList keeps its old results while hidden.
		if (searching)
			this.panel.searchableAdapter.getFilter().filter(s);
	}

	final MaxVoipDialPanel panel;
}

/*
 * Opens the system's insert screen for a new contact from the panel's activity; the result returns
 * to that activity with request code 37.
 */
package com.talretor.hb.wififreephone.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * 新建联系人: the system's new-contact screen, result 37.
 */
class AddContactClickListener implements View.OnClickListener {
	AddContactClickListener(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		this.panel.getActivity().startActivityForResult(new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI), 37);
	}

	final MaxVoipDialPanel panel;
}

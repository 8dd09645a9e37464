/*
 * Click handler that closes the panel's options dialog and hands pendingNumber to the system
 * contacts app.
 */
package com.talretor.hb.wififreephone.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * 保存到联系人 in a number's options: the system's new-or-existing contact screen with
 * pendingNumber, result 38.
 */
class SaveNumberClickListener implements View.OnClickListener {
	SaveNumberClickListener(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		this.panel.dialog.dismiss();
		// ACTION_INSERT_OR_EDIT with the contact item type lets the user pick an existing contact
		// or create a new one; the PHONE extra fills in the number.
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, this.panel.pendingNumber);
		// Started from the panel's hosting activity, so the result with request code 38 arrives in
		// that activity's onActivityResult.
		this.panel.getActivity().startActivityForResult(intent, 38);
	}

	final MaxVoipDialPanel panel;
}

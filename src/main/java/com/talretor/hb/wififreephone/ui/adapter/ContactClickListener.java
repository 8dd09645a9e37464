/*
 * Opens a screen for a tapped contact: a chat keyed by the contact's account when the adapter has
 * chat enabled, otherwise the contact detail screen with the contact and a source code.
 */
package com.talretor.hb.wififreephone.ui.adapter;

import android.os.Bundle;
import android.view.View;

import com.talretor.hb.wififreephone.ui.activity.ChatActivity;
import com.talretor.hb.wififreephone.ui.activity.MaxContactDetail;
import com.talretor.hb.wififreephone.util.ActivityLauncher;
import com.talretor.hb.wififreephone.util.Contact;

class ContactClickListener implements View.OnClickListener {
	final BaseContactAdapter adapter;
	final Contact contact;

	ContactClickListener(BaseContactAdapter adapter, Contact contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		if (adapter.chatEnabled) {
			Bundle bundle = new Bundle();
			bundle.putString("ChatId", contact.account);
			ActivityLauncher.start(
					adapter.context, ChatActivity.class, bundle);
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("contact", contact);
			int from = adapter.source;
			// Only source 48 adds the adapter's offset, so offset 2 sends from 50; any other
			// source is passed unchanged.
			if (adapter.source == 48)
				from += adapter.offset;
			bundle.putInt("from", from);
			ActivityLauncher.start(adapter.context,
					MaxContactDetail.class, bundle);		
		}
	}
}

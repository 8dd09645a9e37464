/*
 * Opens a titled dialog listing the contacts of the ContactStore singleton in a plain ListView
 * that is built anew on every click.
 */
package com.talretor.hb.wififreephone.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.talretor.hb.wififreephone.imageload.ContactStore;
import com.talretor.hb.wififreephone.ui.adapter.BaseContactAdapter;
import com.talretor.hb.wififreephone.util.Contact;

import java.util.ArrayList;

/**
 * 联系人按钮: 列出本机联系人, 点一个联系人开始聊天(ContactClickListener)
 */
class ContactsClickListener implements View.OnClickListener {
	final HBComMessageApp owner;

	ContactsClickListener(HBComMessageApp owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		ContactStore store = ContactStore.getInstance(owner);
		// The store is prepared before its contacts are read, so the list reflects the store's
		// current state.
		store.prepare();
		ListView list = new ListView(owner);
		// The contacts are copied into a new ArrayList, so the adapter works on its own snapshot
		// and not on the store's list.
		list.setAdapter(new BaseContactAdapter(owner, new ArrayList<Contact>(store.getContacts()), true, 0));
		new AlertDialog.Builder(owner).setTitle("联系人").setView(list).show();
	}
}

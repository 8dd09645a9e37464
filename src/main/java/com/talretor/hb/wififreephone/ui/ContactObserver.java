/*
 * Reacts to changes in the system contacts by reloading the shared ContactStore and then notifying
 * the app's contact adapter.
 */
package com.talretor.hb.wififreephone.ui;

import android.database.ContentObserver;
import android.os.Handler;

import com.talretor.hb.wififreephone.imageload.ContactStore;

/**
 * The system contacts changed: reload the contact cache and tell the contact adapter's handlers.
 */
class ContactObserver extends ContentObserver {
	ContactObserver(HBMainScreen screen, Handler handler) {
		super(handler);
		this.screen = screen;
	}

	public void onChange(boolean selfChange) {
		// The reload comes first, so whatever the notification below sets off reads the fresh
		// contacts.
		ContactStore.getInstance(this.screen).loadContacts();
		this.screen.app.getContactAdapter().notifyChanged();
	}

	final HBMainScreen screen;
}

/*
 * Single path for calls from the dial panel: suggestion taps, the call button and the options
 * dialog all end in call. call fills a Bundle with NAME and PHONE and picks how to place the call
 * from MaxApplication.callMode.
 */
package com.talretor.hb.wififreephone.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talretor.hb.wififreephone.imageload.ContactStore;
import com.talretor.hb.wififreephone.ui.activity.HBCallBackView;
import com.talretor.hb.wififreephone.ui.activity.HBInCallActivity;
import com.talretor.hb.wififreephone.util.ActivityLauncher;
import com.talretor.hb.wififreephone.util.CallerItem;
import com.talretor.hb.wififreephone.util.Contact;

import alvoVan.max.project.im.MaxApplication;

/**
 * Places the panel's calls in the current call mode: 273 through the VoIP engine
 * (HBInCallActivity), 274 as a call-back (HBCallBackView), 275 with the phone's own dialer. A tapped
 * suggestion is called.
 */
class PanelListener implements AdapterView.OnItemClickListener {
	PanelListener(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CallerItem item = (CallerItem) parent.getItemAtPosition(position);
		call(item.number, item.name);
	}

	final void call(String number, String name) {
		// Without a name, the contact store is searched for the number; an unknown number gets an
		// empty name, never null.
		if (name == null) {
			Contact contact = ContactStore.getInstance(this.panel.context).findContact(number);
			name = contact == null ? "" : contact.nickname;
		}
		Bundle bundle = new Bundle();
		bundle.putString("NAME", name);
		bundle.putString("PHONE", number);
		switch (MaxApplication.callMode) {
		case 274:
			ActivityLauncher.start(this.panel.getActivity(), HBCallBackView.class, bundle);
			break;
		case 275:
			// The phone's own dialer gets only a tel: Uri, so the Bundle is not used in this mode.
			this.panel.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
			break;
		// Any mode other than 274 and 275, 273 included, goes through HBInCallActivity.
		default:
			ActivityLauncher.start(this.panel.getActivity(), HBInCallActivity.class, bundle);
		}
	}

	final MaxVoipDialPanel panel;
}

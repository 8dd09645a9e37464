/*
 * Routes local broadcasts to the dial panel by action name. Loaded contacts refresh the panel's
 * contact copy and the dial adapter's index. Record changes reload the call records, and the two
 * back-key actions leave select mode or clear the typed digits. Any other action is treated as a
 * free-call update.
 */
package com.talretor.hb.wififreephone.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.imageload.ContactStore;

import alvoVan.max.project.im.MaxApplication;

/**
 * The dial panel's seven local broadcasts: contacts loaded, a record added or renamed, the back key
 * (leave select mode, or clear the number), and the free-call period.
 */
class DialBroadcastReceiver extends BroadcastReceiver {
	DialBroadcastReceiver(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("contact_loaded_action".equals(action)) {
			// The panel's contact list is refilled in place rather than replaced, so adapters
			// built over that list, such as the searchable one, see the new entries.
			this.panel.contacts.clear();
			this.panel.contacts.addAll(ContactStore.getInstance(context).getContacts());
			// The dialAdapter may not exist yet; when it does, its data and letter index are
			// rebuilt before it is notified, so letter positions match the new rows.
			if (this.panel.dialAdapter != null) {
				this.panel.dialAdapter.setAdapterData(ContactStore.getInstance(context).getAdapterData());
				this.panel.dialAdapter.prepareData();
				this.panel.dialAdapter.prepareIndex();
				this.panel.dialAdapter.notifyDataSetChanged();
			}
		} else if ("add_handbb_record_action".equals(action) || "update_record_action".equals(action)) {
			this.panel.recordManager.load();
		} else if ("keyBackEvent_action".equals(action)) {
			this.panel.resetSelection();
		} else if ("keyBackEvent_cleanText".equals(action)) {
			this.panel.typeDigits("");
		} else if ("hide_free_call".equals(action) || !MaxApplication.getInstance().isFreeCallPeriod()) {
			// hide_free_call, or update_free_call_date once the free-call period is over: 隐藏免费电话，
			// 已选的免费电话改回直拨
			if (this.panel.popupMenuView == null)
				this.panel.initPopupMenu();
			// The popup view may not have been built yet, hence the initPopupMenu call above; the
			// free-call row is then hidden in it.
			this.panel.popupMenuView.findViewById(R.id.freeCallLayout).setVisibility(View.GONE);
			// When 274 was the chosen mode, clicking the direct-dial row changes the mode the same
			// way a user tap on that row would.
			if (MaxApplication.callMode == 274)
				this.panel.popupMenuView.findViewById(R.id.dialLayout).performClick();
		}
	}

	final MaxVoipDialPanel panel;
}

/*
 * Turns messages from the record, contact and search components into view changes on
 * MaxVoipDialPanel, reading and writing the panel's fields directly, so the panel's views must
 * exist before any message arrives.
 */
package com.talretor.hb.wififreephone.ui;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.ui.adapter.BaseContactAdapter;
import com.talretor.hb.wififreephone.util.Contact;

import java.util.List;

/**
 * The dial panel's handler. 39: suggestions searched; 40: call records (re)loaded
 * (CallRecordManager); 41: contacts loaded (ContactStore); 42: a record tapped, obj = its number;
 * 43: select mode entered and 44: selection changed, arg1 = count (CallRecordAdapter); 45: contact
 * search results, obj = the list (SearchableContactAdapter).
 */
class DialUiHandler extends Handler {
	DialUiHandler(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 39:
			// Suggestions are shown only when digits are typed and the caller adapter has results;
			// otherwise the records list returns and updateEmptyState decides the hint.
			if (this.panel.numberText.length() > 0 && this.panel.callerAdapter != null && this.panel.callerAdapter.getCount() > 0) {
				this.panel.callerListView.setVisibility(View.VISIBLE);
				this.panel.resultListView.setVisibility(View.GONE);
				this.panel.emptyHint.setVisibility(View.GONE);
			} else {
				this.panel.callerListView.setVisibility(View.GONE);
				this.panel.resultListView.setVisibility(View.VISIBLE);
				this.panel.updateEmptyState();
			}
			break;
		case 40:
			// After the records are reloaded, the call list is redrawn and the caller lookup is
			// reloaded; newly loaded contacts only reload the lookup.
			this.panel.refreshCallList();
			this.panel.callerLookup.load();
			break;
		case 41:
			this.panel.callerLookup.load();
			break;
		case 42:
			this.panel.pendingNumber = (String) message.obj;
			// The options dialog is built once and reused; only its title changes to the tapped
			// number, which CallNumberClickListener later calls.
			if (this.panel.dialog == null) {
				this.panel.dialog = new Dialog(this.panel.context);
				this.panel.dialog.setContentView(this.panel.createPopupView());
			}
			this.panel.dialog.setTitle(this.panel.pendingNumber);
			this.panel.dialog.show();
			break;
		// Example: 43 with arg1 2 shows select mode and then the text 已选中 2 项.
		case 43:
			this.panel.showSelectMode();
			// and the count, as 44
		case 44:
			((TextView) this.panel.rootView.findViewById(R.id.selectText)).setText("已选中 " + message.arg1 + " 项");
			break;
		case 45:
			// A new adapter is set for each result list; the unchecked cast relies on
			// SearchableContactAdapter sending a List of Contact.
			this.panel.recentList.setAdapter(new BaseContactAdapter(this.panel.context, (List<Contact>) message.obj, false, 16));
			break;
		}
	}

	final MaxVoipDialPanel panel;
}

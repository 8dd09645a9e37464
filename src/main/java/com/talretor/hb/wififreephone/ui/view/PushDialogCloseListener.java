package com.talretor.hb.wififreephone.ui.view;

import android.view.View;

/**
 * Refuse in the push dialog: closes it.
 */
class PushDialogCloseListener implements View.OnClickListener {
	PushDialogCloseListener(MaxPushDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		this.dialog.finish();
	}

	final MaxPushDialog dialog;
}

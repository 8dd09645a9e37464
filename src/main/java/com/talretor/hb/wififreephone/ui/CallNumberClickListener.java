/*
 * Dismisses the number's options dialog and calls the number that DialUiHandler stored in
 * pendingNumber, passing a null name so PanelListener.call looks one up.
 */
package com.talretor.hb.wififreephone.ui;

import android.view.View;

/**
 * 呼叫 in a number's options: calls pendingNumber.
 */
class CallNumberClickListener implements View.OnClickListener {
	CallNumberClickListener(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		this.panel.dialog.dismiss();
		this.panel.panelListener.call(this.panel.pendingNumber, null);
	}

	final MaxVoipDialPanel panel;
}

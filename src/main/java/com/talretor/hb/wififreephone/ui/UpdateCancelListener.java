/*
 * Click handler that only dismisses the main screen's update dialog; the version info is left
 * untouched.
 */
package com.talretor.hb.wififreephone.ui;

import android.view.View;

/**
 * Cancel in the update dialog.
 */
class UpdateCancelListener implements View.OnClickListener {
	UpdateCancelListener(HBMainScreen screen) {
		this.screen = screen;
	}

	public void onClick(View view) {
		this.screen.updateDialog.dismiss();
	}

	final HBMainScreen screen;
}

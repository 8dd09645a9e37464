/*
 * Closes the call-mode popup if it was ever created, then has the panel reset its dial state
 * through resetDialState.
 */
package com.talretor.hb.wififreephone.ui;

import android.view.View;

/**
 * 拨打方式设置: closes the menu and reads the kept call mode again (CallSettingsManager).
 */
class ModeSettingClickListener implements View.OnClickListener {
	ModeSettingClickListener(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		if (this.panel.popupWindow != null)
			this.panel.popupWindow.dismiss();
		this.panel.resetDialState();
	}

	final MaxVoipDialPanel panel;
}

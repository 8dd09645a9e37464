/*
 * Records a call-mode choice from the popup menu in three places (the global mode, the panel's own
 * field and the preferences), then redraws the panel and closes the popup.
 */
package com.talretor.hb.wififreephone.ui;

import android.view.View;

import com.talretor.hb.wififreephone.R;

import alvoVan.max.project.im.MaxApplication;

/**
 * A row of the call-mode menu: 273 直拨, 274 免费电话 (call-back), 275 本机拨打. The mode is kept in
 * MaxApplication.callMode and the "call_mode" preferences.
 */
class CallModeClickListener implements View.OnClickListener {
	CallModeClickListener(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		// Any row other than the two named ones, including the direct-dial row, ends up as 273.
		int mode = 273;
		if (v.getId() == R.id.freeCallLayout)
			mode = 274;
		else if (v.getId() == R.id.localLayout)
			mode = 275;
		MaxApplication.callMode = mode;
		this.panel.selectedMode = mode;
		this.panel.callModePrefs.edit().putInt("call_mode", mode).commit();
		this.panel.updateSelectedMode();
		this.panel.updateModeIcon();
		if (this.panel.popupWindow != null)
			this.panel.popupWindow.dismiss();
	}

	final MaxVoipDialPanel panel;
}

/*
 * Click handler that switches the main bottom bar to the tab keyed "more" through the panel's app
 * reference; the clicked view plays no part.
 */
package com.talretor.hb.wififreephone.ui;

import android.view.View;

/**
 * 我的号码: the personal tab.
 */
class SelfNumberClickListener implements View.OnClickListener {
	SelfNumberClickListener(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		this.panel.app.mainBottom.showTab("more");
	}

	final MaxVoipDialPanel panel;
}

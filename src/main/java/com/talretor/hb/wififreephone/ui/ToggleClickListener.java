/*
 * Click handler that toggles the panel's contact list. A visible container is hidden with GONE,
 * and any other state, INVISIBLE included, goes through initDialList to show the list.
 */
package com.talretor.hb.wififreephone.ui;

import android.view.View;

/**
 * 联系人: shows the contact list (built on first use), or hides it when shown.
 */
class ToggleClickListener implements View.OnClickListener {
	ToggleClickListener(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		if (this.panel.listContainer.getVisibility() == View.VISIBLE)
			this.panel.listContainer.setVisibility(View.GONE);
		else
			this.panel.initDialList();
	}

	final MaxVoipDialPanel panel;
}

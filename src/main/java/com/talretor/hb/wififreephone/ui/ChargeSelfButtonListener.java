/*
 * Handles a click on the notice's recharge container. It starts HBFillListApp with CHARGE_SELF set
 * to true, then hides the inflated notice view and HBMainScreen's overlay layout, which it reaches
 * through NoticeInflateListener and MainScreenHandler.
 */
package com.talretor.hb.wififreephone.ui;

import android.os.Bundle;
import android.view.View;

import com.talretor.hb.wififreephone.ui.fill.HBFillListApp;
import com.talretor.hb.wififreephone.util.ActivityLauncher;

class ChargeSelfButtonListener implements View.OnClickListener {
	ChargeSelfButtonListener(NoticeInflateListener listener, View view) {
		this.outer = listener;
		this.banner = view;
	}

	public void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("CHARGE_SELF", true);
		ActivityLauncher.start(this.outer.outer.screen.context, HBFillListApp.class, bundle);
		this.banner.setVisibility(View.GONE);
		this.outer.outer.screen.overlayLayout.setVisibility(View.GONE);
	}

	final View banner;

	final NoticeInflateListener outer;
}

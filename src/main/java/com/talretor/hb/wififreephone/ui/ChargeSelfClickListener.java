package com.talretor.hb.wififreephone.ui;

import android.os.Bundle;
import android.view.View;

import com.talretor.hb.wififreephone.ui.fill.HBFillListApp;
import com.talretor.hb.wififreephone.util.ActivityLauncher;

/**
 * Tapping the notice title opens the fill list in CHARGE_SELF mode, then hides the banner and the
 * overlay.
 */
class ChargeSelfClickListener implements View.OnClickListener {
	ChargeSelfClickListener(NoticeInflateListener listener, View view) {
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

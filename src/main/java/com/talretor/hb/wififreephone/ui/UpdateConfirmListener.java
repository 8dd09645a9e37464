/*
 * Click handler that closes the update dialog and starts HBSysSoftUpdateApp, passing the
 * application's VersionInfo as extras.
 */
package com.talretor.hb.wififreephone.ui;

import android.content.Intent;
import android.view.View;

import com.talretor.hb.wififreephone.ui.activity.HBSysSoftUpdateApp;

import alvoVan.max.project.im.VersionInfo;

/**
 * OK in the update dialog opens the update screen with the new version's details.
 */
class UpdateConfirmListener implements View.OnClickListener {
	UpdateConfirmListener(HBMainScreen screen) {
		this.screen = screen;
	}

	public void onClick(View view) {
		this.screen.updateDialog.dismiss();
		// Read after the dialog is dismissed. The update screen receives the extras new_version,
		// key, pinfo and url, where key holds getDescription() and pinfo holds the features field.
		VersionInfo info = this.screen.app.getVersionInfo();
		Intent intent = new Intent(this.screen, HBSysSoftUpdateApp.class);
		intent.putExtra("new_version", info.version);
		intent.putExtra("key", info.getDescription());
		intent.putExtra("pinfo", info.features);
		intent.putExtra("url", info.url);
		this.screen.startActivity(intent);
	}

	final HBMainScreen screen;
}

/*
 * Finishes HBFillListApp2 when the title bar back control is clicked and does nothing else.
 */
package com.talretor.hb.wififreephone.ui.fill;

import android.view.View;

/**
 * 标题栏返回
 */
class PayMethodsBackListener implements View.OnClickListener {
	final HBFillListApp2 activity;

	PayMethodsBackListener(HBFillListApp2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

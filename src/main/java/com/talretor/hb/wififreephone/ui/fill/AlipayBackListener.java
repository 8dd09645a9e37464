/*
 * Finishes HBAlipayApp when its title bar back control is clicked and does nothing else.
 */
package com.talretor.hb.wififreephone.ui.fill;

import android.view.View;

/**
 * 标题栏返回
 */
class AlipayBackListener implements View.OnClickListener {
	final HBAlipayApp activity;

	AlipayBackListener(HBAlipayApp activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

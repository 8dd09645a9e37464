package com.talretor.hb.wififreephone.ui.fill;

import android.view.View;

/**
 * 标题栏返回
 */
class AlipayBackListener implements View.OnClickListener {
	final HBAlipayApp a;

	AlipayBackListener(HBAlipayApp a) {
		this.a = a;
	}

	@Override
	public void onClick(View v) {
		a.finish();
	}
}

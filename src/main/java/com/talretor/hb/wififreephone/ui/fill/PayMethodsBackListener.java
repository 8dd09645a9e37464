package com.talretor.hb.wififreephone.ui.fill;

import android.view.View;

/**
 * 标题栏返回
 */
class PayMethodsBackListener implements View.OnClickListener {
	final HBFillListApp2 a;

	PayMethodsBackListener(HBFillListApp2 a) {
		this.a = a;
	}

	@Override
	public void onClick(View v) {
		a.finish();
	}
}

/*
 * Routes title bar clicks by view id: return_btn finishes HBFillListApp, next opens
 * HBQueryBalance, and any other id is ignored.
 */
package com.talretor.hb.wififreephone.ui.fill;

import android.content.Intent;
import android.view.View;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.ui.activity.HBQueryBalance;

/**
 * 标题栏：返回关闭页面，"余额"打开余额查询
 */
class ListClickListener implements View.OnClickListener {
	final HBFillListApp activity;

	ListClickListener(HBFillListApp activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.return_btn) {
			activity.finish();
		} else if (v.getId() == R.id.next) {
			// This list is not finished here, so pressing back on the balance screen returns to
			// it.
			activity.startActivity(new Intent(activity, HBQueryBalance.class));
		}
	}
}

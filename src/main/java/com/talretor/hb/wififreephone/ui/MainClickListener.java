/*
 * Routes taps on the personal page header by view id. The avatar opens the change-avatar dialog,
 * and the header and account views go through checkLogin. Recharge opens HBFillListApp for
 * self-charging, and the activity shortcut clicks the activities row.
 */
package com.talretor.hb.wififreephone.ui;

import android.content.Intent;
import android.view.View;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.ui.fill.HBFillListApp;

import alvoVan.max.project.im.MaxApplication;

/**
 * 个人页头部的点击: 头像换头像; 头部和账号区未登录时去登录; 充值快捷栏打开充值; 活动快捷栏同活动行
 */
class MainClickListener implements View.OnClickListener {
	final PersonalScreen owner;

	MainClickListener(PersonalScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatarView:
			owner.showDialog();
			break;
		case R.id.header_layout:
		case R.id.profile_layout:
		case R.id.nickname:
		case R.id.account:
			MaxApplication.getInstance().checkLogin(owner.context);
			break;
		case R.id.recharge_layout:
			owner.startActivity(new Intent(owner.context, HBFillListApp.class).putExtra("CHARGE_SELF", true));
			break;
		case R.id.charge_layout:
			// Finds the row tagged 活动 inside activityLayout and reuses that row's own click
			// handling instead of repeating it.
			owner.activityLayout.findViewWithTag("活动").performClick();
			break;
		}
	}
}

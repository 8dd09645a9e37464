/*
 * Click handler shared by the personal screen's menu rows. It dispatches on the row's String tag,
 * and a tap on a row with any other tag does nothing.
 */
package com.talretor.hb.wififreephone.ui;

import android.content.Intent;
import android.view.View;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.bean.UserProfile;
import com.talretor.hb.wififreephone.ui.activity.HBCommonApp;
import com.talretor.hb.wififreephone.ui.activity.HBInnerWebView;
import com.talretor.hb.wififreephone.ui.fill.HBFillListApp;

import alvoVan.max.project.im.MaxApplication;

/**
 * 菜单行的点击, 按行的tag(标题)分: 充值打开充值列表; 活动打开服务器给的活动页, 记下已看的活动版本并去掉红点
 */
class RowClickListener implements View.OnClickListener {
	final PersonalScreen owner;

	RowClickListener(PersonalScreen owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String tag = (String) v.getTag();
		if ("充值".equals(tag)) {
			owner.startActivity(new Intent(owner.context, HBFillListApp.class).putExtra("CHARGE_SELF", true));
		} else if ("活动".equals(tag) && MaxApplication.getInstance().getUserInfo() != null) {
			UserProfile profile = MaxApplication.getInstance().getUserInfo().getUserProfile();
			Intent intent = new Intent(owner.context, HBInnerWebView.class);
			intent.putExtra("url", profile.getUrl());
			intent.putExtra("title", profile.getActTitle());
			owner.startActivity(intent);
			// Saving owner.cachedVersion as the seen activity version, and then hiding the dot,
			// marks the current activity as read. The write happens after the web view has been
			// started.
			HBCommonApp.putPreference(owner.context, HBCommonApp.ACTIVITY_VERSION_KEY, owner.cachedVersion);
			// The dot is looked up inside the clicked row, so only that row changes.
			v.findViewById(R.id.row_red_dot).setVisibility(View.GONE);
		}
	}
}

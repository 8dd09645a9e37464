package com.talretor.hb.wififreephone.ui.fill;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.ui.activity.HBInnerWebView;

import alvoVan.max.db.Model;

/**
 * 上部（所选优惠，带向上箭头）点击返回优惠列表；下部按行的 tag（支付方式名）打开对应的充值页。
 * 其余支付方式（微信、银行卡、移动/联通充值卡、更多充值卡）的页面不在本工程中，只标出所选行。
 */
class SectionClickListener implements View.OnClickListener {
	final HBFillListApp2 activity;
	final LinearLayout section;
	final LinearLayout row;

	SectionClickListener(HBFillListApp2 activity, LinearLayout section, LinearLayout row) {
		this.activity = activity;
		this.section = section;
		this.row = row;
	}

	@Override
	public void onClick(View v) {
		if (section == activity.topListLayout) {
			activity.finish();
			return;
		}
		// Every bottom row is visited so the previously selected row is cleared; any other tag
		// value only changes the selection.
		for (LinearLayout item : activity.bottomItemViews) {
			item.setSelected(item == row);
		}
		String label = (String) row.getTag();
		if ("支付宝充值".equals(label)) {
			Intent intent = new Intent(activity, HBAlipayApp.class);
			intent.putExtra("CHARGE_SELF", activity.chargeSelf);
			intent.putExtra("fnid", activity.selectedItem.getFnid());
			intent.putExtra("MONEY", activity.selectedItem.getMoney());
			activity.startActivity(intent);
		} else if ("官方淘宝直充".equals(label)) {
			Intent intent = new Intent(activity, HBInnerWebView.class);
			intent.putExtra("title", label);
			// The URL is the pay_url string followed by the logged-in account and then "&j=1".
			intent.putExtra("url", activity.getString(R.string.pay_url) + Model.userInfo.getAccount() + "&j=1");
			intent.putExtra("isShowDialog", true);
			activity.startActivity(intent);
		}
	}
}

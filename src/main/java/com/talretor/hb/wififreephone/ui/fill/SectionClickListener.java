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
	final HBFillListApp2 a;
	final LinearLayout section;
	final LinearLayout row;

	SectionClickListener(HBFillListApp2 a, LinearLayout section, LinearLayout row) {
		this.a = a;
		this.section = section;
		this.row = row;
	}

	@Override
	public void onClick(View v) {
		if (section == a.topListLayout) {
			a.finish();
			return;
		}
		for (LinearLayout item : a.bottomItemViews) {
			item.setSelected(item == row);
		}
		String label = (String) row.getTag();
		if ("支付宝充值".equals(label)) {
			Intent intent = new Intent(a, HBAlipayApp.class);
			intent.putExtra("CHARGE_SELF", a.chargeSelf);
			intent.putExtra("fnid", a.selectedItem.getFnid());
			intent.putExtra("MONEY", a.selectedItem.getMoney());
			a.startActivity(intent);
		} else if ("官方淘宝直充".equals(label)) {
			Intent intent = new Intent(a, HBInnerWebView.class);
			intent.putExtra("title", label);
			intent.putExtra("url", a.getString(R.string.pay_url) + Model.userInfo.getAccount() + "&j=1");
			intent.putExtra("isShowDialog", true);
			a.startActivity(intent);
		}
	}
}

/*
 * Each listener is bound to one FillOption and starts HBFillListApp2 with the charge-self flag,
 * that option and the clicked row's tag.
 */
package com.talretor.hb.wififreephone.ui.fill;

import android.content.Intent;
import android.view.View;

import alvoVan.max.common.model.bean.FillOption;

/**
 * 充值优惠列表的条目点击：打开支付方式页 HBFillListApp2，带上所选优惠与行号（行的 tag）
 */
public class ItemClickListener implements View.OnClickListener {
	final HBFillListApp activity;
	final FillOption item;

	public ItemClickListener(HBFillListApp activity, FillOption item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, HBFillListApp2.class);
		// HBFillListApp2 defaults CHARGE_SELF to false, so it is always passed.
		intent.putExtra("CHARGE_SELF", activity.chargeSelf);
		intent.putExtra("target", item);
		// The row's tag must be a String or null, or this cast throws.
		intent.putExtra("position", (String) v.getTag());
		activity.startActivity(intent);
	}
}

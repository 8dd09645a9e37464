/*
 * Handles a BalanceQueryTask reply. It always dismisses any loading dialog, shows the error and
 * stops on failure, and otherwise stores the offers in activity.items and passes them to
 * populateList.
 */
package com.talretor.hb.wififreephone.ui.fill;

import android.os.Handler;
import android.os.Message;

import com.talretor.hb.wififreephone.util.ToastUtil;

import alvoVan.max.request.BalanceQueryTask;

/**
 * BalanceQueryTask 的回复：充值优惠填入列表（给自己充值用 main_list，代人充值用 list_layout）
 */
class ListDataHandler extends Handler {
	final HBFillListApp activity;

	ListDataHandler(HBFillListApp activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingView != null) {
			activity.loadingView.dismiss();
		}
		BalanceQueryTask task = (BalanceQueryTask) msg.obj;
		if (!task.isResultOk()) {
			new ToastUtil(activity.context, task.getErrorMessage(task.getResultCode()));
			return;
		}
		activity.items = task.getItems();
		// chargeSelf picks the layout: true uses mainListLayout and false uses listLayout.
		activity.populateList(activity.chargeSelf ? activity.mainListLayout : activity.listLayout, activity.items);
	}
}

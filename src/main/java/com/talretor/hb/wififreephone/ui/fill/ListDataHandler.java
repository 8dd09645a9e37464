package com.talretor.hb.wififreephone.ui.fill;

import android.os.Handler;
import android.os.Message;

import com.talretor.hb.wififreephone.util.ToastUtil;

import alvoVan.max.request.BalanceQueryTask;

/**
 * BalanceQueryTask 的回复：充值优惠填入列表（给自己充值用 main_list，代人充值用 list_layout）
 */
class ListDataHandler extends Handler {
	final HBFillListApp a;

	ListDataHandler(HBFillListApp a) {
		this.a = a;
	}

	@Override
	public void handleMessage(Message msg) {
		if (a.loadingView != null) {
			a.loadingView.dismiss();
		}
		BalanceQueryTask task = (BalanceQueryTask) msg.obj;
		if (!task.isResultOk()) {
			new ToastUtil(a.context, task.getErrorMessage(task.getResultCode()));
			return;
		}
		a.items = task.getItems();
		a.populateList(a.chargeSelf ? a.mainListLayout : a.listLayout, a.items);
	}
}

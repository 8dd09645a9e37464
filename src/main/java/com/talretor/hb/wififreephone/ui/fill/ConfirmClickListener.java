/*
 * Checks the target account, shows a loading dialog kept in activity.loadingView, and starts an
 * AlipayOrderRequest on a new thread for that account, functionId and money, with its reply going
 * to resultHandler.
 */
package com.talretor.hb.wififreephone.ui.fill;

import android.view.View;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.util.DialogUtil;
import com.talretor.hb.wififreephone.util.ToastUtil;

import alvoVan.max.request.AlipayOrderRequest;

/**
 * "确定"：代人充值时先检查对方账号，然后向服务器取订单，回复交给 resultHandler
 */
class ConfirmClickListener implements View.OnClickListener {
	final HBAlipayApp activity;

	ConfirmClickListener(HBAlipayApp activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String account = activity.getAmount(activity.chargeSelf).trim();
		// When charging oneself an empty account is allowed and is sent unchanged.
		if (!activity.chargeSelf && "".equals(account)) {
			new ToastUtil(activity, activity.getString(R.string.alipay_account_alert_title));
			return;
		}
		activity.loadingView = DialogUtil.showLoadingDialog(activity, false, "正在获取订单...", true, true);
		new Thread(new AlipayOrderRequest(activity.resultHandler, account, activity.functionId, activity.money)).start();
	}
}

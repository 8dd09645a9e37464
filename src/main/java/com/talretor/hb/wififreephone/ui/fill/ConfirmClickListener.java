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
	final HBAlipayApp a;

	ConfirmClickListener(HBAlipayApp a) {
		this.a = a;
	}

	@Override
	public void onClick(View v) {
		String account = a.getAmount(a.chargeSelf).trim();
		if (!a.chargeSelf && "".equals(account)) {
			new ToastUtil(a, a.getString(R.string.alipay_account_alert_title));
			return;
		}
		a.loadingView = DialogUtil.showLoadingDialog(a, false, "正在获取订单...", true, true);
		new Thread(new AlipayOrderRequest(a.resultHandler, account, a.functionId, a.money)).start();
	}
}

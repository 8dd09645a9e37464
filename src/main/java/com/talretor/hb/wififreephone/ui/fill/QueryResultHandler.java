/*
 * Handles an AlipayOrderRequest reply. It dismisses any loading dialog and shows the error and
 * stops on failure. On success it copies the server's order map into an AlipayOrderInfo and hands
 * it to submitPayment.
 */
package com.talretor.hb.wififreephone.ui.fill;

import android.os.Handler;
import android.os.Message;

import com.talretor.hb.wififreephone.util.ToastUtil;

import alvoVan.max.request.AlipayOrderRequest;

import java.util.Map;

/**
 * 订单请求的回复：关闭等待框；成功时组成订单交给 submitPayment，失败时提示原因
 */
class QueryResultHandler extends Handler {
	final HBAlipayApp a;

	QueryResultHandler(HBAlipayApp a) {
		this.a = a;
	}

	@Override
	public void handleMessage(Message msg) {
		if (a.loadingView != null) {
			a.loadingView.dismiss();
		}
		AlipayOrderRequest task = (AlipayOrderRequest) msg.obj;
		if (!task.isResultOk()) {
			new ToastUtil(a, task.getErrorMessage(task.getResultCode()));
			return;
		}
		Map<String, String> order = task.getOrder();
		// Each field comes from its key exactly as the server names it, for example seller_id into
		// sellerId and _input_charset into inputCharset; an absent key leaves the field null, and
		// the sign is copied unchanged.
		AlipayOrderInfo info = new AlipayOrderInfo();
		info.partner = order.get("partner");
		info.sellerId = order.get("seller_id");
		info.outTradeNo = order.get("out_trade_no");
		info.subject = order.get("subject");
		info.body = order.get("body");
		info.totalFee = order.get("total_fee");
		info.notifyUrl = order.get("notify_url");
		info.service = order.get("service");
		info.paymentType = order.get("payment_type");
		info.inputCharset = order.get("_input_charset");
		info.sign = order.get("sign");
		info.signType = order.get("sign_type");
		a.submitPayment(info);
	}
}

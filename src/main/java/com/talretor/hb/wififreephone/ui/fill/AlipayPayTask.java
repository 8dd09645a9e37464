/*
 * The SDK's pay call blocks until the payment flow ends, so run must not be called on the main
 * thread; the result string is sent to payHandler as the message's obj.
 */
package com.talretor.hb.wififreephone.ui.fill;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 把订单串交给支付宝 SDK，结果串（resultStatus={..};memo={..};result={..}）发给 payHandler
 */
class AlipayPayTask implements Runnable {
	final HBAlipayApp a;
	final String orderString;

	AlipayPayTask(HBAlipayApp a, String orderString) {
		this.a = a;
		this.orderString = orderString;
	}

	@Override
	public void run() {
		String result = new PayTask(a).pay(orderString, true);
		Message msg = a.payHandler.obtainMessage();
		msg.obj = result;
		a.payHandler.sendMessage(msg);
	}
}

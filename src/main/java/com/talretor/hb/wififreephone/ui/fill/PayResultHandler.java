/*
 * Receives the payment result string as msg.obj, pulls out the resultStatus value and always shows
 * a toast describing it, whatever that value is.
 */
package com.talretor.hb.wififreephone.ui.fill;

import android.os.Handler;
import android.os.Message;

import com.talretor.hb.wififreephone.util.ToastUtil;

/**
 * 支付结果：取出 resultStatus，提示 describeResult 给出的说明；支付成功（9000）关闭页面
 */
class PayResultHandler extends Handler {
	final HBAlipayApp a;

	PayResultHandler(HBAlipayApp a) {
		this.a = a;
	}

	@Override
	public void handleMessage(Message msg) {
		String result = (String) msg.obj;
		String resultStatus = "";
		// From resultStatus={9000};memo={} it takes the text between the braces, 9000; without the
		// key the status stays empty and is still passed to describeResult.
		int start = result.indexOf("resultStatus={");
		if (start >= 0) {
			start += "resultStatus={".length();
			resultStatus = result.substring(start, result.indexOf("}", start));
		}
		new ToastUtil(a, a.describeResult(resultStatus));
		if ("9000".equals(resultStatus)) {
			a.finish();
		}
	}
}

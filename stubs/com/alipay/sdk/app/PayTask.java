// Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask), a billing service that can't be had.
// It checks the signed order string and answers unpaid (6001, the user left the payment); only a test's
// own call to answerPaidForTest(true) makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paidForTest;

	public PayTask(Activity activity) {
	}

	/** For tests only: whether following payments succeed. */
	public static void answerPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/** The result string: resultStatus={code};memo={text};result={the order string when paid}. */
	public String pay(String orderInfo, boolean showLoading) {
		// The call returns at once and shows no payment screen, unlike Alipay's pay, which blocks
		// while the user pays.
		if (orderInfo == null || !orderInfo.contains("&sign=\"") || !orderInfo.contains("out_trade_no=\"")) {
			return "resultStatus={4000};memo={订单信息有误};result={}";
		}
		if (!paidForTest) {
			return "resultStatus={6001};memo={用户中途取消};result={}";
		}
		return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
	}
}

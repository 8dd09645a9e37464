/*
 * Balance screen: onCreate shows a querying message and runs BalanceRequest on a new thread. The
 * handler receives the request back as msg.obj, then fills in both amounts and clears the tip on
 * success, or shows the result message on failure.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;

import alvoVan.max.request.BalanceRequest;

/**
 * 余额查询: 显示BalanceRequest返回的账户余额和赠送余额
 */
public class HBQueryBalance extends Activity {

	TextView leaveText;
	TextView presentText;
	TextView tipText;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler ignores what and always casts obj to BalanceRequest.
			BalanceRequest request = (BalanceRequest) msg.obj;
			if (request.isResultOk()) {
				leaveText.setText("账户余额：" + request.getLeaveMoney() + "元");
				presentText.setText("赠送余额：" + request.getPresentMoney() + "元");
				tipText.setText("");
			} else {
				// On failure the amounts stay as they were and only the tip changes.
				tipText.setText(request.getResultMessage());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acc_query);
		((TextView) findViewById(R.id.tv_title)).setText("余额查询");
		leaveText = (TextView) findViewById(R.id.balance_leave);
		presentText = (TextView) findViewById(R.id.balance_present);
		tipText = (TextView) findViewById(R.id.balance_tip);
		tipText.setText("正在查询...");
		new Thread(new BalanceRequest(handler)).start();
	}
}

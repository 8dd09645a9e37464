/*
 * Callback screen that shows the name, or the number when the name is empty, together with the
 * number. It then asks the main screen's voipManager to call PHONE, passing its own handler to
 * receive the outcome.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;

import alvoVan.max.project.im.MaxApplication;

/**
 * 回拨: 请呼叫服务器回拨 PHONE (NAME 为对方名字), 显示回拨的结果
 */
public class HBCallBackView extends Activity {

	TextView statusText;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message updates the status: 4354 shows the success text and any other what
			// shows the failure text, so a later message overwrites an earlier one.
			statusText.setText(msg.what == 4354 ? "回拨成功，请注意接听来电" : "回拨失败，请稍后再试");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callback_connect_layout);
		String name = getIntent().getStringExtra("NAME");
		String phone = getIntent().getStringExtra("PHONE");
		((TextView) findViewById(R.id.callbackName)).setText(name == null || name.length() == 0 ? phone : name);
		((TextView) findViewById(R.id.callbackPhone)).setText(phone);
		statusText = (TextView) findViewById(R.id.callbackStatus);
		// Set before the call starts, so the user sees progress until the handler replaces it.
		statusText.setText("正在回拨...");
		findViewById(R.id.callbackBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back only finishes the screen; it sends nothing to voipManager.
				finish();
			}
		});
		// MaxApplication's main screen must already exist here, because voipManager is reached
		// through it.
		MaxApplication.getInstance().getMainScreen().voipManager.call(phone, handler);
	}
}

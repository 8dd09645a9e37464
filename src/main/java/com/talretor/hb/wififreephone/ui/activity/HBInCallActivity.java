/*
 * Outgoing VoIP call screen. It starts the call through the main screen's voipManager with its own
 * handler, and marks the call as talking when 4354 arrives. The hangup button or a 4355 message
 * ends the call through endCall, which hangs up, records the call with CallRecordManager and
 * finishes.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.imageload.CallRecordManager;
import com.talretor.hb.wififreephone.ui.view.InCallInfo;

import alvoVan.max.project.im.MaxApplication;

/**
 * 通话中: 通过VoIP引擎拨打 PHONE (NAME 为对方名字); 接通(4354)后开始计时, 挂断或呼叫结束(4355)时
 * 记下这次通话并关闭
 */
public class HBInCallActivity extends Activity {

	InCallInfo inCallInfo;
	String name;
	String phone;
	/**
	 * True once the call has connected; it decides whether the recorded duration comes from the
	 * talk timer or is zero.
	 */
	boolean talking;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 4354) {
				talking = true;
				inCallInfo.setCallState(true);
			} else if (msg.what == 4355) {
				endCall();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.in_call_main);
		// A missing NAME becomes an empty string, so both the caller display and the call record
		// receive a non-null name.
		name = getIntent().getStringExtra("NAME") == null ? "" : getIntent().getStringExtra("NAME");
		phone = getIntent().getStringExtra("PHONE");
		inCallInfo = (InCallInfo) findViewById(R.id.inCallInfo);
		inCallInfo.startCallAnimation();
		inCallInfo.setCallerInfo("", phone, name);
		inCallInfo.setCallingState(true);
		findViewById(R.id.hangupButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				endCall();
			}
		});
		MaxApplication.getInstance().getMainScreen().voipManager.call(phone, handler);
	}

	void endCall() {
		// The isFinishing guard makes endCall run only once; a 4355 after the hangup button, or a
		// second tap, is ignored after finish.
		if (isFinishing())
			return;
		MaxApplication.getInstance().getMainScreen().voipManager.hangup();
		// A call that never connected is recorded with 0 as its talk time.
		CallRecordManager.getInstance(this).addRecord(phone, name, talking ? inCallInfo.getTalkTime() : 0);
		finish();
	}
}

/*
 * Shows the register screen. A click disables the button, shows a waiting text and posts a
 * RegisterRequest with the device id on MessageBus, and RegisterHandler later either re-enables
 * the button or closes the screen.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.util.MessageBus;

import alvoVan.max.db.device.DeviceInfo;
import alvoVan.max.request.RegisterRequest;

/**
 * Registration: the register button asks the server for an account for this device
 * (RegisterRequest); RegisterHandler keeps it and announces login_success_action.
 */
public class UserRegisterApp extends Activity implements View.OnClickListener {

	TextView statusText;

	View registerButton;

	/**
	 * Built during field initialisation with this activity; it uses statusText and registerButton,
	 * which onCreate sets before any click can reach onClick.
	 */
	Handler handler = new RegisterHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register);
		statusText = (TextView) findViewById(R.id.register_status);
		registerButton = findViewById(R.id.register_button);
		registerButton.setOnClickListener(this);
	}

	public void onClick(View view) {
		registerButton.setEnabled(false);
		statusText.setText(R.string.register_waiting);
		MessageBus.post(new RegisterRequest(handler, DeviceInfo.getDeviceId()));
	}
}

/*
 * Shows a saved crash report: onCreate loads the text of Crash.txt from the handbb folder on
 * external storage into a text view and attaches an ExceptionFinishListener to the
 * dynamic_settings view.
 */
package com.talretor.hb.wififreephone.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;

@SuppressWarnings("deprecation")
public class ExceptionActivity extends Activity {
	
	/**
	 * Returns an empty string when the file is missing or reading throws. Otherwise it reads into
	 * one buffer sized by available() and decodes it with the platform default charset.
	 */
	private String readCrashLog() {
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/handbb/", "Crash.txt");
		String crashText = "";
		if (file.exists()) {
			try {
				FileInputStream in = new FileInputStream(file);
				int length = in.available();
				byte[] buffer = new byte[length];
				in.read(buffer);
				in.close();
				crashText = new String(buffer);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return crashText;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.exception_layout);
		
		TextView et = (TextView) this.findViewById(R.id.crash_text);
		et.setText(this.readCrashLog());
		
		this.findViewById(R.id.dynamic_settings).setOnClickListener(
				new ExceptionFinishListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}

/*
 * A themed waiting dialog built in code: a horizontal row holding a spinner and then a text label,
 * whose text setMessage can change at any time.
 */
package com.talretor.hb.wififreephone.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;

/**
 * 等待框：转圈加一行提示文字
 */
public class LoadingDialog extends Dialog {
	private final TextView messageView;

	public LoadingDialog(Context context) {
		super(context, R.style.CustomDialogStyle);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(20, 20, 20, 20);
		layout.addView(new ProgressBar(context));
		messageView = new TextView(context);
		// Left padding only, to keep the text clear of the spinner.
		messageView.setPadding(20, 0, 0, 0);
		layout.addView(messageView);
		setContentView(layout);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}
}

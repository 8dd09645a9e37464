package com.talretor.hb.wififreephone.ui.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A waiting dialog with a spinner and a message.
 */
public class WaitDialog extends ProgressDialog {
	public WaitDialog(Context context) {
		super(context);
	}
}

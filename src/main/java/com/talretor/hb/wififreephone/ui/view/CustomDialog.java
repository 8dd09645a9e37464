/*
 * A Dialog that always takes the app's CustomDialogStyle theme, leaving the content to callers.
 */
package com.talretor.hb.wififreephone.ui.view;

import android.app.Dialog;
import android.content.Context;

import com.talretor.hb.wififreephone.R;

/**
 * 自定义样式的对话框
 */
public class CustomDialog extends Dialog {
	public CustomDialog(Context context) {
		super(context, R.style.CustomDialogStyle);
	}
}

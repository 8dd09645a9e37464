/*
 * Shows a titled alert with the given message and a single confirm button, using the context kept
 * from construction.
 */
package com.talretor.hb.wififreephone.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 出错提示框: 一段文字加一个确定按钮
 */
public class ErrorDialog {
	private Context context;

	public ErrorDialog(Context context) {
		this.context = context;
	}

	public void show(String message) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}

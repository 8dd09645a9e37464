/*
 * Shows a short toast as a side effect of construction; the object itself holds nothing.
 */
package com.talretor.hb.wififreephone.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 构造即弹出一条短提示
 */
public class ToastUtil {
	public ToastUtil(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}

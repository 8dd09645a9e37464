/*
 * Supplies a key listener that hides the soft keyboard when Enter is released in the view it is
 * attached to. The context given at construction provides the input method service.
 */
package com.talretor.hb.wififreephone.util;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入框的按键监听：按回车收起软键盘
 */
public class KeyInputHelper {
	private final Context context;

	/**
	 * The caller must attach this to an input view with setOnKeyListener; nothing here attaches
	 * it.
	 */
	public View.OnKeyListener onKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the key-up of Enter is consumed. The key-down returns false and still reaches
			// the view.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return true;
			}
			return false;
		}
	};

	public KeyInputHelper(Context context) {
		this.context = context;
	}
}

/*
 * Touch listener for the inflated notice view; returning true consumes each touch the view
 * receives, so it goes no further.
 */
package com.talretor.hb.wififreephone.ui;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	ConsumeTouchListener(NoticeInflateListener listener) {
		this.outer = listener;
	}

	public boolean onTouch(View view, MotionEvent event) {
		return true;
	}

	final NoticeInflateListener outer;
}

package com.talretor.hb.wififreephone.ui.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 手指按住横幅时停止自动翻页, 松开后重新开始
 */
class PagerTouchListener implements View.OnTouchListener {
	final FlashView owner;

	PagerTouchListener(FlashView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			owner.stopAutoScroll();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			owner.startAutoScroll();
			break;
		}
		// Returns false so the pager still gets the touch and can be swiped.
		return false;
	}
}

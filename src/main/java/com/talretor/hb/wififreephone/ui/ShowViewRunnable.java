package com.talretor.hb.wififreephone.ui;

import android.view.View;

/**
 * Makes the view visible; 0 is View.VISIBLE.
 */
class ShowViewRunnable implements Runnable {
	ShowViewRunnable(NoticeInflateListener listener, View view) {
		this.outer = listener;
		this.target = view;
	}

	public void run() {
		this.target.setVisibility(0);
	}

	final View target;

	final NoticeInflateListener outer;
}

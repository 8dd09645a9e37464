/*
 * NoticeInflateListener posts this onto the newly inflated notice view, so the visibility change
 * runs from the view's message queue rather than inside onInflate.
 */
package com.talretor.hb.wififreephone.ui;

import android.view.View;

/**
 * Makes the view visible.
 */
class ShowViewRunnable implements Runnable {
	ShowViewRunnable(NoticeInflateListener listener, View view) {
		this.outer = listener;
		this.target = view;
	}

	public void run() {
		this.target.setVisibility(View.VISIBLE);
	}

	final View target;

	final NoticeInflateListener outer;
}

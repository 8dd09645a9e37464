/*
 * Runnable that smoothly scrolls the app screen's scroll view back to its top-left position (0,
 * 0).
 */
package com.talretor.hb.wififreephone.ui;

/**
 * 应用页滚回顶部
 */
class ScrollTask implements Runnable {
	final MaxAppScreen owner;

	ScrollTask(MaxAppScreen owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.scrollView.smoothScrollTo(0, 0);
	}
}

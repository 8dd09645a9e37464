package com.talretor.hb.wififreephone.ui.view;

/**
 * 自动翻页: 翻到下一页, 再排下一次
 */
class AutoScrollTask implements Runnable {
	final FlashView owner;

	AutoScrollTask(FlashView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.totalCount > 0) {
			// Wraps around: with totalCount 5 and currentPosition 4 it goes to page 0.
			owner.viewPager.setCurrentItem((owner.currentPosition + 1) % owner.totalCount);
			owner.startAutoScroll();
		}
	}
}

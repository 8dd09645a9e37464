/*
 * Scroll listener for the dial panel's contact list: as soon as a scroll or fling begins, the soft
 * keyboard is hidden and the search field loses focus.
 */
package com.talretor.hb.wififreephone.ui;

import android.widget.AbsListView;

/**
 * Scrolling the contacts hides the input method and takes the focus off the search field.
 */
class ContactScrollListener implements AbsListView.OnScrollListener {
	ContactScrollListener(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the start of a scroll matters; returning to idle does nothing.
		if (scrollState != SCROLL_STATE_IDLE) {
			this.panel.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			this.panel.clearNumberFocus();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	final MaxVoipDialPanel panel;
}

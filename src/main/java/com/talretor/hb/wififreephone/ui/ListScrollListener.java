/*
 * Scroll listener for the panel's lists: when a scroll starts, it collapses the keypad header,
 * hides the soft keyboard and takes the focus off the number field.
 */
package com.talretor.hb.wififreephone.ui;

import android.view.View;
import android.widget.AbsListView;

/**
 * Scrolling a list collapses the keypad and hides the input method.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
	ListScrollListener(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE) {
			this.panel.headerLayout.setVisibility(View.GONE);
			this.panel.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			// numberEdit may not have been created yet, so the focus is cleared only when it
			// exists.
			if (this.panel.numberEdit != null)
				this.panel.clearNumberFocus();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	final MaxVoipDialPanel panel;
}

package com.talretor.hb.wififreephone.ui.view;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * One tab of MaxMainBottom: its row, its icon frame and its two icons.
 */
class TabInfo {
	TabInfo(MaxMainBottom bottom) {
		this.bottom = bottom;
	}

	FrameLayout frame;

	LinearLayout row;

	int normalRes;

	int selectedRes;

	final MaxMainBottom bottom;
}

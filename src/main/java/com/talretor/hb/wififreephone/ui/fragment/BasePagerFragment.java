package com.talretor.hb.wififreephone.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the main screen's tabs. initViews runs once after the view exists; refreshView each time
 * the tab is shown and onPageHidden each time it is hidden (MaxMainBottom.switchFragment sets the
 * user-visible hint).
 */
public class BasePagerFragment extends Fragment {

	/**
	 * Guards initViews so it runs once even if onActivityCreated repeats, and holds back the
	 * visibility hooks until setup is done.
	 */
	private boolean viewsReady;

	public void initViews() {
	}

	public void refreshView() {
	}

	public void onPageHidden() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!viewsReady) {
			viewsReady = true;
			initViews();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Visibility changes that arrive before onActivityCreated are ignored, so refreshView does
		// not run on views not yet set up.
		if (!viewsReady)
			return;
		if (isVisibleToUser)
			refreshView();
		else
			onPageHidden();
	}
}

// Stand-in for the plugin/ad SDK's ad service (com.dex.AdManager), which can't be had: it keeps the
// plugin apps the app hands it, and does nothing else.
package com.dex;

import java.util.ArrayList;
import java.util.List;

public class AdManager {
	private static AdManager instance;
	private final List<AppLaunchInfo> adInfo = new ArrayList<AppLaunchInfo>();

	public static synchronized AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public synchronized void setAdInfo(List<AppLaunchInfo> infos) {
		adInfo.clear();
		adInfo.addAll(infos);
	}
}

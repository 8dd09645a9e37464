/*
 * A bottom tab bar that maps the keys call, app, sms and more, plus an optional back key, to tab
 * views and four fragments, and swaps those fragments in one FragmentManager container as tabs are
 * tapped. init must run first: it creates the fragments, inflates the tab views, pairs each key
 * with its icons by position and selects the starting tab. Touches and showTab go through
 * deselectTab and selectTab, which track the current and previous tab frames and currentTag.
 */
package com.talretor.hb.wififreephone.ui.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.ui.DynamicApp;
import com.talretor.hb.wififreephone.ui.MaxAppScreen;
import com.talretor.hb.wififreephone.ui.MaxVoipDialPanel;
import com.talretor.hb.wififreephone.ui.PersonalScreen;

import alvoVan.max.project.im.MaxApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class MaxMainBottom extends LinearLayout implements View.OnTouchListener {

	/**
	 * True only while init runs.
	 */
	private boolean initializing;

	private Context context;

	private String currentTag = "";

	private FrameLayout previousTab;

	private FrameLayout currentTab;

	public TextView titleText;

	private ArrayList<String> tabKeys;

	private HashMap<String, TabInfo> tabInfos;

	private LinearLayout backTab;

	private LinearLayout callTab;

	private LinearLayout appTab;

	private LinearLayout smsTab;

	private LinearLayout moreTab;

	private ImageView voipIcon;

	private ImageView badgeImage;

	private View popupView;

	private FragmentManager fragmentManager;

	public HashMap<String, Fragment> fragments;

	private MaxVoipDialPanel callPanel;

	private DynamicApp dynamicFragment;

	private MaxAppScreen appFragment;

	private PersonalScreen personalFragment;

	public static String pointCountKey = "pointCount";

	public static String prefName = "TanBao";

	private boolean smsSelecting;

	private boolean hasBackButton;

	private long lastBackTime = 0;

	public MaxMainBottom(Context cxt) {
		super(cxt);
		tabKeys = new ArrayList<String>();
		tabInfos = new HashMap<String, TabInfo>(4);
		context = cxt;
	}

	public MaxMainBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		tabKeys = new ArrayList<String>();
		tabInfos = new HashMap<String, TabInfo>(4);
		this.context = context;
	}

	private void selectTab(FrameLayout tabLayout) {
		// Each tab frame holds its icon at child 0 and sits in a row whose child 1 is the label,
		// the same shape deselectTab relies on.
		ImageView icon = (ImageView) tabLayout.getChildAt(0);
		LinearLayout layout = (LinearLayout) tabLayout.getParent();
		TextView textView = (TextView) layout.getChildAt(1);
		textView.setTextColor(Color.parseColor("#0D85FF"));
		String tag = tabLayout.getTag().toString();
		// Remembers the first selected tab as previous so the next tap has something to deselect.
		if (previousTab == null)
			previousTab = currentTab;
		currentTab = tabLayout;
		icon.setImageResource(tabInfos.get(tag).selectedRes);
		if ("back".equals(tag)) {
			// a second press within two seconds closes the main screen
			if (System.currentTimeMillis() - lastBackTime > 2000) {
				Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				// lastBackTime starts at 0, so the very first press always shows the toast;
				// presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s show the toast
				// twice.
				lastBackTime = System.currentTimeMillis();
			} else {
				MaxApplication.getInstance().getMainScreen().finish();
			}
		} else if ("call".equals(tag)) {
			// Tapping call while it is already the shown tab toggles the dial panel header instead
			// of switching.
			if (currentTag.equals(tag)) {
				toggleDialPanel();
			} else {
				if (callPanel.headerLayout != null)
					callPanel.headerLayout.setVisibility(VISIBLE);
				// currentTag still names the old tab here, which switchFragment needs in order to
				// hide it; it is updated only after the switch.
				switchFragment(tag);
			}
			currentTag = tag;
			this.setTag(tag);
		} else {
			if (!currentTag.equals(tag)) {
				switchFragment(tag);
			}
			currentTag = tag;
			this.setTag(tag);
		}
	}

	private void initTabs(LinearLayout[] tabs, int[] tabIcons,
			int[] selectedIcons) {
		// tabs, the two icon arrays and tabKeys are parallel: index i of each belongs to the same
		// tab, so all must share length and order.
		for (int i = 0; i < tabs.length; i++) {
			TabInfo tabInfo = new TabInfo(this);
			tabInfo.frame = (FrameLayout) tabs[i].getChildAt(0);
			tabInfo.row = tabs[i];
			tabInfo.normalRes = tabIcons[i];
			tabInfo.selectedRes = selectedIcons[i];
			tabInfos.put(tabKeys.get(i), tabInfo);
			tabInfo.row.setOnTouchListener(this);
			tabInfo.frame.setOnTouchListener(this);
			// Both the row and its frame carry the key as tag, so a touch on either resolves to
			// the same TabInfo in onTouch.
			tabInfo.row.setTag(tabKeys.get(i));
			tabInfo.frame.setTag(tabKeys.get(i));
		}
	}

	private void deselectTab(FrameLayout tabLayout) {
		// A null frame is ignored, which covers the first tap before any previous tab exists.
		if (tabLayout != null) {
			String tag = tabLayout.getTag().toString();
			tabInfos.get(tag).row.setBackgroundResource(0);
			LinearLayout layout = (LinearLayout) tabLayout.getParent();
			TextView textView = (TextView) layout.getChildAt(1);
			textView.setTextColor(Color.parseColor("#999999"));
			ImageView icon = (ImageView) tabLayout.getChildAt(0);
			icon.setImageResource(tabInfos.get(tag).normalRes);
		}
	}

	private void initViews(String activeTab) {
		popupView = LayoutInflater.from(context).inflate(
				R.layout.maxhome_tab_popview, null);
		this.addView(popupView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tabKeys.add("call");
		tabKeys.add("app");
		tabKeys.add("sms");
		tabKeys.add("more");
		if (hasBackButton) {
			// back goes to index 0 to line up with backTab at the front of the array built in
			// setupTabs.
			tabKeys.add(0, "back");
			backTab = (LinearLayout) findViewById(R.id.maxhome_bottom_exit_button);
			backTab.setVisibility(VISIBLE);
		}
		voipIcon = (ImageView) findViewById(R.id.maxbottom_voip_image_button);
		titleText = (TextView) findViewById(R.id.toptitle);
		badgeImage = (ImageView) findViewById(R.id.tab_selected_badge);
		callTab = (LinearLayout) findViewById(R.id.tab_call_button);
		appTab = (LinearLayout) findViewById(R.id.tab_app_button);
		moreTab = (LinearLayout) findViewById(R.id.tab_more_button);
		smsTab = (LinearLayout) findViewById(R.id.tab_dynamic_button);
		setupTabs();
		// activeTab has to be one of the keys added above, otherwise the lookup yields null.
		currentTab = tabInfos.get(activeTab).frame;
		selectTab(currentTab);
	}

	private void setupTabs() {
		if (hasBackButton) {
			LinearLayout[] tabs = new LinearLayout[] { backTab, callTab,
					appTab, smsTab, moreTab };
			int[] icons = new int[] { R.drawable.top_center_exit,
					R.drawable.phone_normal, R.drawable.app_normal,
					R.drawable.dynamic_normal, R.drawable.mine_normal };
			int[] selectedIcons = new int[] { R.drawable.top_center_exit_press,
					R.drawable.phone_press, R.drawable.app_press,
					R.drawable.dynamic_press, R.drawable.mine_press };
			initTabs(tabs, icons, selectedIcons);
		} else {
			LinearLayout[] tabs = new LinearLayout[] { callTab, appTab, smsTab,
					moreTab };
			int[] icons = new int[] { R.drawable.phone_normal,
					R.drawable.app_normal, R.drawable.dynamic_normal,
					R.drawable.mine_normal };
			int[] selectedIcons = new int[] { R.drawable.phone_press,
					R.drawable.app_press, R.drawable.dynamic_press,
					R.drawable.mine_press };
			initTabs(tabs, icons, selectedIcons);
		}
	}

	public void updateVoipIcon() {
		if (MaxApplication.getInstance().hasSoftUpdatePoint()
				|| MaxApplication.getInstance().isUpdateNeeded())
			voipIcon.setVisibility(VISIBLE);
		else
			voipIcon.setVisibility(GONE);
	}

	public void init(FragmentManager fm, String activeTab, boolean hasBackButton) {
		initializing = true;
		this.fragmentManager = fm;
		this.hasBackButton = hasBackButton;
		callPanel = new MaxVoipDialPanel();
		dynamicFragment = new DynamicApp();
		appFragment = new MaxAppScreen();
		personalFragment = new PersonalScreen();
		fragments = new HashMap<String, Fragment>();
		fragments.put("call", callPanel);
		fragments.put("sms", dynamicFragment);
		fragments.put("app", appFragment);
		fragments.put("more", personalFragment);
		initViews(activeTab);
		initializing = false;
	}

	public void switchFragment(String tag) {
		// During init this returns early, yet selectTab still sets currentTag to the starting key,
		// so a later tap on that same tab does not switch fragments.
		if (initializing)
			return;
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (currentTag != null && currentTag.length() > 0) {
			transaction.hide(fragments.get(currentTag));
			fragments.get(currentTag).setUserVisibleHint(false);
		}
		if (!fragments.get(tag).isAdded()) {
			transaction.add(R.id.main_layout, fragments.get(tag));
		}
		transaction.show(fragments.get(tag)).commitAllowingStateLoss();
		// Executing at once puts the fragment in place before its visible hint is set;
		// commitAllowingStateLoss lets the switch run even after the activity's state has been
		// saved.
		fragmentManager.executePendingTransactions();
		fragments.get(tag).setUserVisibleHint(true);
		// smsSelecting is set only by selectSmsTab, whose tag is sms, so the cast is to the
		// DynamicApp stored under that key.
		if (smsSelecting)
			((DynamicApp) fragments.get(tag)).refreshView();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP switches tabs, yet every event is consumed by returning true.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			FrameLayout tabLayout = tabInfos.get(v.getTag()).frame;
			// back opens no tab of its own: the shown tab stays the selected one
			if ("back".equals(v.getTag())) {
				selectTab(tabLayout);
				deselectTab(tabLayout);
				return true;
			}
			deselectTab(previousTab);
			currentTab = tabLayout;
			selectTab(tabLayout);
			previousTab = tabLayout;
		}
		return true;
	}

	public void updateBadge() {
		SharedPreferences save = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		// -1 means the key is missing: the whole preference file is cleared and the badge hidden;
		// 0 hides it, and any other value shows it.
		int customPoint = save.getInt(pointCountKey, -1);
		if (customPoint == -1) {
			save.edit().clear().commit();
			badgeImage.setVisibility(GONE);
		} else if (customPoint == 0) {
			badgeImage.setVisibility(GONE);
		} else {
			badgeImage.setVisibility(VISIBLE);
		}
	}

	public void showTab(String tabKey) {
		try {
			// popupView is made visible again; an unknown tabKey raises an exception inside the
			// try that is only printed.
			if (popupView.getVisibility() == GONE) {
				popupView.setVisibility(VISIBLE);
			}
			FrameLayout tab = tabInfos.get(tabKey).frame;
			deselectTab(previousTab);
			currentTab = tab;
			selectTab(tab);
			previousTab = tab;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void selectSmsTab() {
		try {
			// showTab catches its own exceptions, so the flag is always reset after the call.
			smsSelecting = true;
			showTab("sms");
			smsSelecting = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void refresh() {
		updateVoipIcon();
		updateBadge();
	}

	public void collapse() {
		if (callPanel.headerLayout != null)
			callPanel.headerLayout.setVisibility(GONE);
	}

	public void toggleDialPanel() {
		// Nothing happens until the dial panel has built its header; opening it shows the bottom
		// layout only when numberText is not empty, and makes this bar visible in both cases.
		if (callPanel.headerLayout != null) {
			if (callPanel.headerLayout.getVisibility() == GONE) {
				callPanel.headerLayout.setVisibility(VISIBLE);

				if (callPanel.numberText.length() > 0) {
					callPanel.bottomLayout.setVisibility(VISIBLE);
					setVisibility(View.VISIBLE);
				} else
					setVisibility(View.VISIBLE);
			} else {
				callPanel.headerLayout.setVisibility(GONE);
			}
		}
	}
}

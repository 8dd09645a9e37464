/*
 * Pager page with two tabs, charge and activities, that share one content container, plus settings
 * and message buttons. onCreateView inflates the view once and sets the fragment manager and the
 * starting tab. initViews then wires the buttons and calls selectTab, which restyles both segments
 * and hands off to showFragment. showFragment reuses a fragment found by tag or creates one, hides
 * the outgoing one and adds or shows the new one, so each tab's fragment is built once and kept.
 * The unread dot follows the application's unread count on refresh and when the message screen
 * returns.
 */
package com.talretor.hb.wififreephone.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.ui.activity.HBQueryBalance;
import com.talretor.hb.wififreephone.ui.fragment.ActivitiesFragment;
import com.talretor.hb.wififreephone.ui.fragment.BasePagerFragment;
import com.talretor.hb.wififreephone.ui.fragment.ChargeFragment;
import com.talretor.hb.wififreephone.util.ActivityLauncher;
import com.talretor.hb.wififreephone.util.LogUtil;
import com.talretor.hb.wififreephone.util.LoginChecker;

import alvoVan.max.project.im.MaxApplication;

public class DynamicApp extends BasePagerFragment implements View.OnClickListener {
	
	/**
	 * Holds the tag of the fragment now shown. showFragment adds each fragment under this same
	 * tag, so a lookup by this value finds it.
	 */
	private String currentTab;
	
	private FragmentManager fragmentManager;
	
	private Context context;
	
	private Button chargeButton;
	
	private Button activitiesButton;
	
	private View rootView;
	
	/**
	 * The chosen segment gets white text on its selected background and the other gets blue on its
	 * normal one. Any key other than "charge" styles the activities segment as the chosen one.
	 */
	private void selectTab(String key){
		if ( "charge".equals(key) ){
			chargeButton.setTextColor(Color.parseColor("#ffffff"));
			chargeButton.setBackgroundResource(R.drawable.segment_charge_selected);
			activitiesButton.setTextColor(Color.parseColor("#3f9fe0"));
			activitiesButton.setBackgroundResource(R.drawable.segment_activities_normal);
		}else{
			activitiesButton.setTextColor(Color.parseColor("#ffffff"));
			activitiesButton.setBackgroundResource(R.drawable.segment_activities_selected);
			chargeButton.setTextColor(Color.parseColor("#3f9fe0"));
			chargeButton.setBackgroundResource(R.drawable.segment_charge_normal);
		}
		showFragment(key);
	}
	
	private void showFragment(String key) {
		Fragment fragment = fragmentManager.findFragmentByTag(key);
		if (fragment == null) {
			if ( "charge".equals(key) ){
				fragment = new ChargeFragment();
			}else if( "activities".equals(key) ){
				fragment = new ActivitiesFragment();
			}
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// This lookup runs before currentTab is updated, so it finds the outgoing fragment. On the
		// first call, currentTab and key are both "charge" and nothing is added yet, so nothing is
		// hidden.
		Fragment currentFragment = fragmentManager.findFragmentByTag(currentTab);
		if ( currentFragment != null ){
			transaction.hide(currentFragment);
		}
		// A new fragment is added with its key as its tag, so later lookups for that key return
		// it. An existing fragment is shown again and flagged visible.
		if (!fragment.isAdded()) {
			transaction.add(R.id.content_layout, fragment, key);
			transaction.commit();
		} else {
			transaction.show(fragment);
			fragment.setUserVisibleHint(true);
			transaction.commit();
		}
		// Recorded last so that the next switch hides this fragment.
		currentTab = key;
	}

	@Override
	public void initViews() {
		// This uses rootView from onCreateView, so the view must already be created when this
		// runs.
		context = getActivity();
		chargeButton = (Button)rootView.findViewById(R.id.imageView_charge);
		activitiesButton = (Button)rootView.findViewById(R.id.imageView_activities);
		chargeButton.setOnClickListener(this);
		activitiesButton.setOnClickListener(this);
		rootView.findViewById(R.id.dynamic_settings).setOnClickListener(this);
		rootView.findViewById(R.id.dynamic_msg).setOnClickListener(this);
		// currentTab starts as "charge" in onCreateView, so the charge tab appears first.
		selectTab(currentTab);
	}

	@Override
	public void refreshView() {
		if ( MaxApplication.getUnReadMsg() <= 0 ){
			rootView.findViewById(R.id.view_msg_has_unread).setVisibility(View.GONE);
		}else{
			rootView.findViewById(R.id.view_msg_has_unread).setVisibility(View.VISIBLE);
		}
		
		// On refresh, only the charge fragment is flagged visible again; the activities fragment
		// is left as it is.
		if ( currentTab.equals("charge") ){
			Fragment fragment = fragmentManager.findFragmentByTag("charge");
			if ( fragment != null ){
				fragment.setUserVisibleHint(true);
			}
		}
		
	}

	public void showChargeTab() {
		if ( !currentTab.equals("charge") ){
			selectTab("charge");
		}
	}

	@Override
	public void onPageHidden() {
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ( requestCode == 101 ){ //返回消息页面
			if ( MaxApplication.getUnReadMsg() <= 0 ){
				rootView.findViewById(R.id.view_msg_has_unread).setVisibility(View.GONE);
			}else{
				rootView.findViewById(R.id.view_msg_has_unread).setVisibility(View.VISIBLE);
			}
			
			LogUtil.log("");
		}
	}

	@Override
	public void onClick(View v) {
		switch ( v.getId() ){
		case R.id.imageView_charge:
			// The guard skips the transaction when the tab is already showing.
			if ( !currentTab.equals("charge") ){
				selectTab("charge");
			}
			break;
		case R.id.imageView_activities:
			if ( !currentTab.equals("activities") ){
				selectTab("activities");
			}
			break;
		case R.id.dynamic_msg:
		{
			Intent intent = new Intent(context, HBComMessageApp.class);
			// Request code 101 matches the check in onActivityResult, which refreshes the unread
			// dot when the message screen returns.
			getActivity().startActivityForResult(intent, 101);
		}
		break;
		case R.id.dynamic_settings:
			// The balance screen opens only when checkLogin passes and LoginChecker still reports
			// the user as not logged in.
			if ( MaxApplication.getInstance().checkLogin(context) ){
				LoginChecker checker = LoginChecker.getInstance(context);
				if ( !checker.isLoggedIn() ){ //未登录
					ActivityLauncher.start(context, HBQueryBalance.class, null);
				}
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only once and then reused, so the fields set here survive later
		// calls. It is inflated without a parent, so the root's layout parameters from the XML are
		// not applied.
		if ( rootView == null ){
			rootView = inflater.inflate(R.layout.dynamic_layout, null);
			fragmentManager = this.getFragmentManager();
			currentTab = "charge";
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}

/*
 * Handles a tap on an app tile, sent as what 100 with the ConnectionStatus in obj. An enabled tile
 * launches through owner.launchApp. The owner's shareEntry opens the friends screen with the
 * account and phone, and any other tile opens the inner web view.
 */
package com.talretor.hb.wififreephone.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talretor.hb.wififreephone.bean.ConnectionStatus;
import com.talretor.hb.wififreephone.ui.activity.HBInnerWebView;
import com.talretor.hb.wififreephone.ui.activity.HBRecommendFriendsApp;

import alvoVan.max.db.device.DeviceInfo;

/**
 * 应用格子的点击(what 100, obj为ConnectionStatus): 插件应用启动; 合作应用打开其网址; 分享条目打开推荐好友
 */
class AdapterHandler extends Handler {
	final MaxAppScreen owner;

	AdapterHandler(MaxAppScreen owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages with any other what are ignored.
		if (msg.what != 100) {
			return;
		}
		ConnectionStatus bean = (ConnectionStatus) msg.obj;
		if (bean.isEnabled()) {
			owner.launchApp(bean.getDetail());
		} else if (bean == owner.shareEntry) {
			Intent intent = new Intent(owner.getActivity(), HBRecommendFriendsApp.class);
			intent.putExtra("ACCOUNT", DeviceInfo.getAccount());
			intent.putExtra("PHONE", DeviceInfo.getPhoneNumber());
			owner.startActivity(intent);
		} else {
			// 合作应用: city字段是网址, avatarUrl字段是标题
			Intent intent = new Intent(owner.getActivity(), HBInnerWebView.class);
			intent.putExtra("url", bean.getInfo().getCity());
			intent.putExtra("title", bean.getInfo().getAvatarUrl());
			owner.startActivity(intent);
		}
	}
}

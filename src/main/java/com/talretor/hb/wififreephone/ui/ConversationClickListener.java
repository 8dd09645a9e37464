/*
 * Opens the chat for a tapped conversation row, whose tag holds the user id, after clearing that
 * user's unread count and the new-message notification.
 */
package com.talretor.hb.wififreephone.ui;

import android.content.Intent;
import android.view.View;

import com.talretor.hb.wififreephone.ui.activity.ChatActivity;

import alvoVan.max.project.im.MaxApplication;

/**
 * 点击一个会话: 清除它的未读数和通知, 打开聊天
 */
class ConversationClickListener implements View.OnClickListener {
	final HBComMessageApp owner;

	ConversationClickListener(HBComMessageApp owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The row's tag must be the user id as a String; the same value becomes the ChatId extra
		// for ChatActivity.
		String userId = (String) v.getTag();
		MaxApplication.clearUnread(userId);
		owner.notificationManager.cancel(1000); // 新消息通知的id(ChatUtil.showNotification)
		owner.startActivity(new Intent(owner, ChatActivity.class).putExtra("ChatId", userId));
	}
}

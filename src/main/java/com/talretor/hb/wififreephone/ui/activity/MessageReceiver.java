/*
 * On any broadcast it refreshes, reloads the conversations, redraws the list and updates the
 * unread count on the bottom tab, all through the activity it was built with.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 新消息或推送: 刷新会话和列表, 更新底部标签的未读数
 */
class MessageReceiver extends BroadcastReceiver
{
	final HBComMessageApp activity;

	MessageReceiver( HBComMessageApp activity )
	{
		this.activity = activity;
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		activity.refresh();
		activity.reloadConversations();
		activity.adapter.notifyDataSetChanged();
		HBComMessageApp.updateUnreadCount( activity );
	}
}

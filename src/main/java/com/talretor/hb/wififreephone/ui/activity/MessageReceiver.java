package com.talretor.hb.wififreephone.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 新消息或推送: 刷新会话和列表, 更新底部标签的未读数
 */
class MessageReceiver extends BroadcastReceiver
{
	final HBComMessageApp a;

	MessageReceiver( HBComMessageApp a )
	{
		this.a = a;
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		a.refresh();
		a.reloadConversations();
		a.adapter.notifyDataSetChanged();
		HBComMessageApp.updateUnreadCount( a );
	}
}

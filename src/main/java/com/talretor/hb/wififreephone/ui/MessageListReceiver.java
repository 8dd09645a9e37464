/*
 * Whatever the broadcast's action, the owner rereads its conversations and messages and then
 * notifies the adapter, the same refresh the delete listeners run.
 */
package com.talretor.hb.wififreephone.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 消息列表页的广播: 新消息、推送、未读数变化时重新读取会话和消息
 */
class MessageListReceiver extends BroadcastReceiver {
	final HBComMessageApp owner;

	MessageListReceiver(HBComMessageApp owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.loadConversations();
		owner.loadMessages();
		owner.adapter.notifyDataSetChanged();
	}
}

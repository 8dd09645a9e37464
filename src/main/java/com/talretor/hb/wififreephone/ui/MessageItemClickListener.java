/*
 * Opens the chat for a tapped message, with the message's number as ChatId.
 */
package com.talretor.hb.wififreephone.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talretor.hb.wififreephone.ui.activity.ChatActivity;

/**
 * 点击一条消息: 打开它所在的会话
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final HBComMessageApp owner;

	MessageItemClickListener(HBComMessageApp owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 会话行所在的列表头占了第0个位置
		int index = position - owner.listView.getHeaderViewsCount();
		// Taps on the header give a negative index and are ignored; otherwise position minus the
		// header count indexes owner.messages, so position 3 with one header is message 2.
		if (index < 0)
			return;
		owner.startActivity(new Intent(owner, ChatActivity.class).putExtra("ChatId", owner.messages.get(index).getNumber()));
	}
}

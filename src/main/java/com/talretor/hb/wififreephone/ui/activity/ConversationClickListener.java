/*
 * Click handler for a conversation row, whose tag is the phone number. The number's unread count
 * is cleared before ChatActivity opens with it as ChatId, and ChatActivity clears it again on
 * resume.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.content.Intent;
import android.view.View;

import alvoVan.max.project.im.MaxApplication;

/**
 * 点击一个会话(tag为号码): 清除未读数, 打开聊天
 */
class ConversationClickListener implements View.OnClickListener
{
	final HBComMessageApp activity;

	ConversationClickListener( HBComMessageApp activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		String phone = (String) v.getTag();
		MaxApplication.clearUnread( phone );
		activity.startActivity( new Intent( activity, ChatActivity.class ).putExtra( "ChatId", phone ) );
	}
}

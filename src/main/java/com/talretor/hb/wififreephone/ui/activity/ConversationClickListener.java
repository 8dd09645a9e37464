package com.talretor.hb.wififreephone.ui.activity;

import android.content.Intent;
import android.view.View;

import alvoVan.max.project.im.MaxApplication;

/**
 * 点击一个会话(tag为号码): 清除未读数, 打开聊天
 */
class ConversationClickListener implements View.OnClickListener
{
	final HBComMessageApp a;

	ConversationClickListener( HBComMessageApp a )
	{
		this.a = a;
	}

	@Override
	public void onClick( View v )
	{
		String phone = (String) v.getTag();
		MaxApplication.clearUnread( phone );
		a.startActivity( new Intent( a, ChatActivity.class ).putExtra( "ChatId", phone ) );
	}
}

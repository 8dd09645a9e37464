/*
 * Long-click handler that deletes every stored message for the row's number, clears that number's
 * unread count and then rebuilds the conversation list.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.view.View;

import alvoVan.max.db.dao.MessageDao;
import alvoVan.max.project.im.MaxApplication;

/**
 * 长按一个会话(tag为号码): 删除与该号码的全部消息
 */
class ConversationLongClickListener implements View.OnLongClickListener
{
	final HBComMessageApp activity;

	ConversationLongClickListener( HBComMessageApp activity )
	{
		this.activity = activity;
	}

	@Override
	public boolean onLongClick( View v )
	{
		String phone = (String) v.getTag();
		MessageDao.delete( activity, phone );
		MaxApplication.clearUnread( phone );
		activity.refresh();
		activity.reloadConversations();
		activity.adapter.notifyDataSetChanged();
		// Returning true consumes the long press, so the row's normal click does not also open the
		// chat.
		return true;
	}
}

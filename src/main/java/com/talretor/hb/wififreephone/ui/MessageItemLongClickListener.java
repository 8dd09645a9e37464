/*
 * Deletes one message on a long press without asking first, then reloads the owner's lists and
 * redraws them.
 */
package com.talretor.hb.wififreephone.ui;

import android.view.View;
import android.widget.AdapterView;

import alvoVan.max.db.dao.MessageDao;

/**
 * 长按一条消息: 删除这条消息
 */
class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final HBComMessageApp owner;

	MessageItemLongClickListener(HBComMessageApp owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - owner.listView.getHeaderViewsCount();
		// A header row returns false and leaves the long press unconsumed; position 1 with one
		// header deletes message 0.
		if (index < 0)
			return false;
		MessageDao.deleteMessage(owner, owner.messages.get(index).getId());
		owner.loadConversations();
		owner.loadMessages();
		owner.adapter.notifyDataSetChanged();
		return true;
	}
}

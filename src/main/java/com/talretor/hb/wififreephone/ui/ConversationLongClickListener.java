/*
 * Long press on a conversation row: after confirmation, deletes that user's messages, clears the
 * unread count and reloads both lists the owner shows.
 */
package com.talretor.hb.wififreephone.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import alvoVan.max.db.dao.MessageDao;
import alvoVan.max.project.im.MaxApplication;

/**
 * 长按一个会话: 询问后删除该会话
 */
class ConversationLongClickListener implements View.OnLongClickListener {
	final HBComMessageApp owner;

	ConversationLongClickListener(HBComMessageApp owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View v) {
		// Declared final so that the dialog callback, which runs later, can read the tag's user
		// id.
		final String userId = (String) v.getTag();
		new AlertDialog.Builder(owner).setMessage("删除该会话？").setNegativeButton("取消", null)
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MessageDao.delete(owner, userId);
						MaxApplication.clearUnread(userId);
						owner.loadConversations();
						owner.loadMessages();
						owner.adapter.notifyDataSetChanged();
					}
				}).show();
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}

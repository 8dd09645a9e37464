/*
 * Asks for confirmation, then empties every conversation: unread counts are cleared one
 * conversation at a time, the stored messages are deleted, and the owner's conversation and
 * message lists are reloaded and redrawn.
 */
package com.talretor.hb.wififreephone.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import alvoVan.max.db.dao.MessageDao;
import alvoVan.max.project.im.MaxApplication;
import alvoVan.max.project.im.model.ChatMessage;

/**
 * 删除按钮: 询问后清空全部会话
 */
class ConversationDeleteClickListener implements View.OnClickListener {
	final HBComMessageApp owner;

	ConversationDeleteClickListener(HBComMessageApp owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(owner).setMessage("清空全部会话？").setNegativeButton("取消", null)
				.setPositiveButton("清空", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Unread counts are cleared before the delete, while the conversation list
						// can still be read to find each user id.
						for (ChatMessage conversation : MessageDao.getConversations(owner)) {
							MaxApplication.clearUnread(conversation.getUserId());
						}
						// No user id is given here, unlike the single-conversation delete in
						// ConversationLongClickListener.
						MessageDao.delete(owner, null);
						owner.loadConversations();
						owner.loadMessages();
						owner.adapter.notifyDataSetChanged();
					}
				}).show();
	}
}

/*
 * Adapter over owner.messages that reads the list live on every call, so whoever reloads that list
 * must then call notifyDataSetChanged, as the message listeners and the receiver do.
 */
package com.talretor.hb.wififreephone.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;

import alvoVan.max.db.dao.DatabaseCleaner;
import alvoVan.max.db.model.StoredMessage;

/**
 * 消息列表: owner.messages 的每条消息一行
 */
class MessageAdapter extends BaseAdapter {
	final HBComMessageApp owner;

	MessageAdapter(HBComMessageApp owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the stored message ids, the same ids MessageItemLongClickListener deletes
		// by.
		return owner.messages.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and then recycled through convertView; every field is rewritten
		// for each position, so no old content stays on a reused row.
		if (convertView == null)
			convertView = LayoutInflater.from(owner).inflate(R.layout.msg_list, parent, false);
		StoredMessage message = owner.messages.get(position);
		// Message rows never show an unread badge, so the badge view is hidden every time,
		// recycled rows included.
		convertView.findViewById(R.id.textView_message_unread_sum).setVisibility(View.GONE);
		((TextView) convertView.findViewById(R.id.textView_message_list_item_nickname)).setText(message.getName());
		((TextView) convertView.findViewById(R.id.textView_conversation_last_message)).setText(message.getContent());
		((TextView) convertView.findViewById(R.id.textView_conversation_last_time)).setText(DatabaseCleaner.format(message.getTime()));
		return convertView;
	}
}

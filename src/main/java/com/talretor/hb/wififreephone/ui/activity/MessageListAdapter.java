/*
 * Binds each conversation message to an R.layout.msg_list row with its name, content and formatted
 * time, reusing recycled rows, and marks a row selected only while delete mode is on and the
 * message is in the selection.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;

import alvoVan.max.db.dao.DatabaseCleaner;
import alvoVan.max.db.model.StoredMessage;

/**
 * 会话列表适配器: activity.conversations 的每条消息一行; 删除模式下选中的行显示为选中
 */
class MessageListAdapter extends BaseAdapter
{
	final HBComMessageApp activity;

	MessageListAdapter( HBComMessageApp activity )
	{
		this.activity = activity;
	}

	@Override
	public int getCount()
	{
		// Conversations may not be loaded yet, so a null list shows zero rows instead of failing.
		return activity.conversations == null ? 0 : activity.conversations.size();
	}

	@Override
	public Object getItem( int position )
	{
		return activity.conversations.get( position );
	}

	@Override
	public long getItemId( int position )
	{
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		if ( convertView == null )
			convertView = LayoutInflater.from( activity ).inflate( R.layout.msg_list, parent, false );
		StoredMessage message = (StoredMessage) activity.conversations.get( position );
		( (TextView) convertView.findViewById( R.id.msg_list_phone ) ).setText( message.getName() );
		( (TextView) convertView.findViewById( R.id.msg_list_content ) ).setText( message.getContent() );
		( (TextView) convertView.findViewById( R.id.msg_list_time ) ).setText( DatabaseCleaner.format( message.getTime() ) );
		// Selection is set on every bind because a recycled row can still carry the selected state
		// of an earlier message; selectedItems is null after a cancel, hence the null check.
		convertView.setSelected( activity.inDeleteMode && activity.selectedItems != null && activity.selectedItems.contains( message ) );
		return convertView;
	}
}

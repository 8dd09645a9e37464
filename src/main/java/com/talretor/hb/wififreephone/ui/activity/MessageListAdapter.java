package com.talretor.hb.wififreephone.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talretor.hb.wififreephone.R;

import alvoVan.max.db.dao.DatabaseCleaner;
import alvoVan.max.db.model.Message2;

/**
 * 会话列表适配器: a.conversations 的每条消息一行; 删除模式下选中的行显示为选中
 */
class MessageListAdapter extends BaseAdapter
{
	final HBComMessageApp a;

	MessageListAdapter( HBComMessageApp a )
	{
		this.a = a;
	}

	@Override
	public int getCount()
	{
		return a.conversations == null ? 0 : a.conversations.size();
	}

	@Override
	public Object getItem( int position )
	{
		return a.conversations.get( position );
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
			convertView = LayoutInflater.from( a ).inflate( R.layout.msg_list, parent, false );
		Message2 message = (Message2) a.conversations.get( position );
		( (TextView) convertView.findViewById( R.id.msg_list_phone ) ).setText( message.getName() );
		( (TextView) convertView.findViewById( R.id.msg_list_content ) ).setText( message.getContent() );
		( (TextView) convertView.findViewById( R.id.msg_list_time ) ).setText( DatabaseCleaner.format( message.getTime() ) );
		convertView.setSelected( a.inDeleteMode && a.selectedItems != null && a.selectedItems.contains( message ) );
		return convertView;
	}
}

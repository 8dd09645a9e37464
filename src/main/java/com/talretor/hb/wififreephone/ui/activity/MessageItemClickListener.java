package com.talretor.hb.wififreephone.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import alvoVan.max.db.model.Message2;

/**
 * 点击一条消息(列表头占第0个位置): 删除模式下切换选中, 否则打开它的会话
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener
{
	final HBComMessageApp a;

	MessageItemClickListener( HBComMessageApp a )
	{
		this.a = a;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		if ( position < 1 )
			return;
		Message2 message = (Message2) a.conversations.get( position - 1 );
		if ( a.inDeleteMode )
		{
			if ( !a.selectedItems.remove( message ) )
				a.selectedItems.add( message );
			a.adapter.notifyDataSetChanged();
		}
		else
		{
			a.startActivity( new Intent( a, ChatActivity.class ).putExtra( "ChatId", message.getNumber() ) );
		}
	}
}

/*
 * Turns a tap on a message row into a selection toggle while HBComMessageApp is in delete mode,
 * and otherwise into a ChatActivity launch for that message's number.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import alvoVan.max.db.model.StoredMessage;

/**
 * 点击一条消息(列表头占第0个位置): 删除模式下切换选中, 否则打开它的会话
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener
{
	final HBComMessageApp activity;

	MessageItemClickListener( HBComMessageApp activity )
	{
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		// Position 0 is the list header, so row n maps to conversations[n - 1]; for example,
		// tapping position 3 reads index 2.
		if ( position < 1 )
			return;
		StoredMessage message = (StoredMessage) activity.conversations.get( position - 1 );
		if ( activity.inDeleteMode )
		{
			// remove returns false when the message is not selected, so this one pair of calls
			// flips its state.
			if ( !activity.selectedItems.remove( message ) )
				activity.selectedItems.add( message );
			activity.adapter.notifyDataSetChanged();
		}
		else
		{
			activity.startActivity( new Intent( activity, ChatActivity.class ).putExtra( "ChatId", message.getNumber() ) );
		}
	}
}

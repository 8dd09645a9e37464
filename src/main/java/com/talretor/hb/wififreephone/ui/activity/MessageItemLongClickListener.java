package com.talretor.hb.wififreephone.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * 长按列表: 进入删除模式, 显示底部的删除/取消按钮
 */
class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final HBComMessageApp a;

	MessageItemLongClickListener( HBComMessageApp a )
	{
		this.a = a;
	}

	@Override
	public boolean onItemLongClick( AdapterView<?> parent, View view, int position, long id )
	{
		a.inDeleteMode = true;
		a.selectedItems = new ArrayList();
		a.bottomButtonLayout.setVisibility( View.VISIBLE );
		a.adapter.notifyDataSetChanged();
		return HBComMessageApp.markHasData( a );
	}
}

/*
 * Long-pressing any row enters delete mode with an empty selection, shows the bottom delete and
 * cancel buttons and redraws the rows; the pressed row itself is not selected.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * 长按列表: 进入删除模式, 显示底部的删除/取消按钮
 */
class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final HBComMessageApp activity;

	MessageItemLongClickListener( HBComMessageApp activity )
	{
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick( AdapterView<?> parent, View view, int position, long id )
	{
		activity.inDeleteMode = true;
		// A new list each time, so no selection carries over from an earlier delete mode.
		activity.selectedItems = new ArrayList();
		activity.bottomButtonLayout.setVisibility( View.VISIBLE );
		activity.adapter.notifyDataSetChanged();
		return HBComMessageApp.markHasData( activity );
	}
}

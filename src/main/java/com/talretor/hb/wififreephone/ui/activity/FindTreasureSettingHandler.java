/*
 * Handler for the treasure-settings reply. On failure it toasts the server's message and leaves
 * the list empty. On success it records the items already checked, stores the total and binds
 * every item to a new adapter.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talretor.hb.wififreephone.data.TreasureItem;
import com.talretor.hb.wififreephone.ui.adapter.TreasureSettingAdapter;

import alvoVan.max.api.TreasureSettingRequest;

/**
 * 探宝设置的回复：items 记下已选中的项（hasChanged 以此比较），全部项交给列表
 */
class FindTreasureSettingHandler extends Handler
{
	final FindTreasureSettingActivity activity;

	FindTreasureSettingHandler( FindTreasureSettingActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage( Message msg )
	{
		// The loading dialog closes first, for success and failure alike.
		activity.loadingDialog.dismiss();
		TreasureSettingRequest task = (TreasureSettingRequest) msg.obj;
		if ( !task.isResultOk() )
		{
			Toast.makeText( activity, task.getErrorMessage( task.getResultCode() ), Toast.LENGTH_SHORT ).show();
			return;
		}
		for ( TreasureItem item : task.getItems() )
		{
			if ( item.checked )
			{
				// Only checked items are added, giving the starting selection that hasChanged
				// compares against. The list is appended to, not cleared, so a second reply adds
				// to it.
				activity.items.add( item );
			}
		}
		activity.total = task.getTotal();
		activity.adapter = new TreasureSettingAdapter( activity, task.getItems() );
		activity.listView.setAdapter( activity.adapter );
	}
}

/*
 * Handles the message screen's delete, cancel and back buttons by changing HBComMessageApp's
 * shared state, so delete and cancel both end in the same exit from delete mode.
 */
package com.talretor.hb.wififreephone.ui.activity;

import android.view.View;

import com.talretor.hb.wififreephone.R;

import alvoVan.max.db.dao.MessageDao;
import alvoVan.max.db.model.StoredMessage;

/**
 * 标题栏和底部按钮: 删除选中的消息, 取消删除, 返回; "新建"没有对应的页面
 */
class MessageClickListener implements View.OnClickListener
{
	final HBComMessageApp activity;

	MessageClickListener( HBComMessageApp activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		switch ( v.getId() )
		{
		case R.id.msg_del:
			// Each selected item is a StoredMessage and is deleted by its id, and the list is
			// reloaded only once after all of them are gone.
			for ( Object item : activity.selectedItems )
				MessageDao.deleteMessage( activity, ( (StoredMessage) item ).getId() );
			activity.reloadConversations();
			activity.refresh();
			// 删除后与取消一样退出删除模式
		case R.id.cancel_sms_del:
			HBComMessageApp.leaveDeleteMode( activity );
			activity.selectedItems = null;
			activity.bottomButtonLayout.setVisibility( View.GONE );
			activity.adapter.notifyDataSetChanged();
			break;
		case R.id.title_bar_left_layout:
			activity.finish();
			break;
		}
	}
}

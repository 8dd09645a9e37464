/*
 * Handles a tap on a main list row by sending the row's ConnectionStatus to the adapter's handler
 * as message 100, then clearing that row's badge the first time it is tapped.
 */
package com.talretor.hb.wififreephone.ui.adapter;

import android.os.Message;
import android.view.View;

import com.talretor.hb.wififreephone.bean.ConnectionStatus;
import com.talretor.hb.wififreephone.ui.view.MaxMainBottom;

import alvoVan.max.project.im.MaxApplication;

/**
 * 类别: 控制器
 * 功能: 主列表视图点击监听器
 * 摘要: 提供给主列表适配器
 */
class ItemClickListener implements View.OnClickListener {
	final MainListAdapter adapter;
	final int position;
	
	ItemClickListener(MainListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		//连接状态
		ConnectionStatus bean = adapter.beans.get(position);
		Message msg = new Message();
		msg.what = 100;
		msg.obj = bean;
		//向窗口发送消息
		adapter.handler.sendMessage(msg);
		//首次点击带角标的条目时清除角标
		if (!bean.isEnabled() 
				&& bean.getInfo().getLevel() == 2
				&& adapter.prefs.getBoolean(
						bean.getInfo().getName(), true)) {
			adapter.prefsEditor.putBoolean(
					bean.getInfo().getName(), false);
			//剩余角标数
			int remain = adapter.prefs.getInt(MaxMainBottom.pointCountKey, -1) - 1;
			// The count defaults to -1 when unset, so a missing key is stored as -2; a count of 1
			// drops to 0, which triggers updateBadge.
			adapter.prefsEditor.putInt(MaxMainBottom.pointCountKey, remain);
			adapter.prefsEditor.commit();
			if (remain == 0) {//更新角标
				MaxApplication.getInstance().mainBottom.updateBadge();
			}
			//视图层更新
			adapter.notifyDataSetChanged();
		}
	}
}

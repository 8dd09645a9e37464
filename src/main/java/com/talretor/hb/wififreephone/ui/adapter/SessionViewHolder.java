package com.talretor.hb.wififreephone.ui.adapter;

import android.widget.TextView;

/**
 * 类别: 适配器
 * 功能: 会话视图持票工具
 * 摘要: 持票工具
 */
class SessionViewHolder {
	/**
	 * Created once per inflated row and reused through the row's tag.
	 */
	final SessionListAdapter adapter;
	public TextView titleView;
	public TextView subtitleView;
	
	SessionViewHolder(SessionListAdapter adapter) {
		this.adapter = adapter;
	}
}

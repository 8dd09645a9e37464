package com.talretor.hb.wififreephone.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 类别: 适配器
 * 功能: 主列表视图持票工具
 * 摘要: 主列表适配器
 */
class MainListViewHolder {
	/**
	 * Built once per inflated row and stored in its tag; fields are filled right after
	 * construction.
	 */
	final MainListAdapter adapter;
	//item背景
	RelativeLayout container;
	//item头像
	ImageView icon;
	//item角标
	ImageView badge;
	//item主标题
	TextView title;
	//item副标题
	TextView subtitle;
	
	//构造视图持票工具
	MainListViewHolder(MainListAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Holds plain references to one row's root view, left and right layouts, title, time and subtitle
 * text views, and avatar image.
 */
package com.talretor.hb.wififreephone.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 类别: 适配器
 * 功能: 列表用视图持票工具
 * 摘要: 持票工具
 */
class ItemHolder {
	public LinearLayout leftLayout;
	public LinearLayout rightLayout;
	public View rootView;
	public TextView titleView;
	public TextView timeView;
	public TextView subtitleView;
	public ImageView avatarView;
}

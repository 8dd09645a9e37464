/*
 * Caches one grid cell's mark button and color icon for reuse of that cell.
 */
package com.talretor.hb.wififreephone.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;

/**
 * 类别: 适配器
 * 功能: 颜色表格视图持票工具
 */
class ColorViewHolder {
	final ColorGridAdapter adapter;
	//选中标记按键
	Button button;
	//颜色图标
	ImageView icon;

	ColorViewHolder(ColorGridAdapter adapter) {
		this.adapter = adapter;
	}
}

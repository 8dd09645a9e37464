/*
 * Copies the clicked icon's resource from adapter.resIds into adapter.selected and redraws the
 * grid; the icon's tag must hold an Integer position.
 */
package com.talretor.hb.wififreephone.ui.adapter;

import android.view.View;

/**
 * 类别: 控制器
 * 功能: 颜色图标点击监听器, 选中该位置的资源
 */
class ColorClickListener implements View.OnClickListener {
	final ColorGridAdapter adapter;

	ColorClickListener(ColorGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// 图标tag是位置
		adapter.selected = adapter.resIds[(Integer) v.getTag()];
		adapter.notifyDataSetChanged();
	}
}

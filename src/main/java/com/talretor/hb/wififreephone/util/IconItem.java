/*
 * Immutable pair of a drawable resource id and an arbitrary tag used to tell list icons apart.
 */
package com.talretor.hb.wififreephone.util;

/**
 * 图标列表的一项: 图标资源id和区分各图标的tag
 */
public class IconItem {
	private int iconRes;
	private Object tag;

	public IconItem(int iconRes, Object tag) {
		this.iconRes = iconRes;
		this.tag = tag;
	}

	public int getIconRes() {
		return iconRes;
	}

	public Object getTag() {
		return tag;
	}
}

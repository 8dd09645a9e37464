/*
 * Shows a list of IconItem entries as bare image views, each carrying its item's icon resource and
 * tag.
 */
package com.talretor.hb.wififreephone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talretor.hb.wififreephone.util.IconItem;

import java.util.List;

/**
 * 类别: 适配器
 * 功能:  图标列表适配器
 */
public class IconListAdapter extends BaseAdapter {
	private Context context;
	//图标列表
	private List<IconItem> items;
		
	public IconListAdapter(Context context, List<IconItem> iconList) {
		this.context = context;
		this.items = iconList;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is built on every call and convertView is never reused, so each bind
		// allocates a fresh view holding the item's icon and tag.
		ImageView image = new ImageView(context);
		image.setImageResource(items.get(position).getIconRes());
		image.setTag(items.get(position).getTag());
		return image;
	}
}

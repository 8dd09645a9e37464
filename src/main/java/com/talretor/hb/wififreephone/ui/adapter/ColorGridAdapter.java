/*
 * Backs a grid of color swatches: each cell shows the icon from the fixed colors table at its
 * position, and shows its button only when the cell's entry in resIds equals the selected value.
 * setSelected records a baseline, so hasChanged reports whether selected has moved since that
 * call. Each icon's tag holds its position, and taps on it go to a ColorClickListener built with
 * this adapter.
 */
package com.talretor.hb.wififreephone.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.talretor.hb.wififreephone.R;

/**
 * 类别: 适配器
 * 功能: 颜色表格视图适配器
 */
public class ColorGridAdapter extends BaseAdapter {
	Context context;
	/**
	 * Shared across getView calls; it points at whichever cell was bound last.
	 */
	private ColorViewHolder holder = null;
	int selected;
	private int previous;
	private int[] colors = new int[] { 
			R.drawable.icon_color_transparent, 
			R.drawable.icon_color_orange,
			R.drawable.icon_color_blue,
			R.drawable.icon_color_bronze,
			R.drawable.icon_color_green,
			R.drawable.icon_color_brown
	};
	//资源id
	int[] resIds;
	
	public ColorGridAdapter(Context context, int resIds[]) {
		this.context = context;
		this.resIds = resIds;
	}
	
	public int getSelected() {
		return selected;
	}
	
	/**
	 * Sets the baseline too, so hasChanged returns false right after this call until selected is
	 * written again without going through here.
	 */
	public void setSelected(int selected) {
		this.selected = selected;
		this.previous = selected;
	}
	
	public boolean hasChanged() {
		return this.selected != this.previous;
	}
	
	@Override
	public int getCount() {
		return resIds.length;
	}

	@Override
	public Object getItem(int position) {
		return resIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				convertView = LayoutInflater.from(context)
						.inflate(R.layout.toolbar_choose_color_item, null);
				holder = new ColorViewHolder(this);
				//栅格颜色按键
				holder.button = (Button) convertView
						.findViewById(R.id.toolbar_color_button);
				//栅格颜色图标
				holder.icon = (ImageView) convertView
						.findViewById(R.id.toolbar_color_icon);			
				convertView.setTag(holder);
			} else {
				holder = (ColorViewHolder) convertView.getTag();
			}
			int resId = resIds[position];
			// The icon is picked from colors by position, not from resIds, so the two arrays are
			// matched only by index; any exception while binding is printed and the view is
			// returned as it stands.
			holder.icon.setImageResource(colors[position]);
			// 当前资源和已选资源一致时设置可见按钮
			if (selected == resId) {
				holder.button.setVisibility(View.VISIBLE);	
			}else{
				holder.button.setVisibility(View.GONE);		
			}
			//图标tag=位置
			holder.icon.setTag(position);
			holder.icon.setOnClickListener(new ColorClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}

/*
 * Shows every TreasureItem as a checkbox and tracks ticks in checkedItems, which starts from each
 * item's checked flag. item.checked itself is never changed here, so callers read the user's
 * choice from getCheckedItems.
 */
package com.talretor.hb.wififreephone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.talretor.hb.wififreephone.data.TreasureItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 探宝设置列表：每行一个带名称的勾选框，起始勾选状态取自服务器
 */
public class TreasureSettingAdapter extends BaseAdapter {
	private final Context context;
	private final List<TreasureItem> allItems;
	private final List<TreasureItem> checkedItems = new ArrayList<TreasureItem>();

	public TreasureSettingAdapter(Context context, List<TreasureItem> allItems) {
		this.context = context;
		this.allItems = allItems;
		for (TreasureItem item : allItems) {
			if (item.checked) {
				checkedItems.add(item);
			}
		}
	}

	public List getCheckedItems() {
		return checkedItems;
	}

	@Override
	public int getCount() {
		return allItems.size();
	}

	@Override
	public Object getItem(int position) {
		return allItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TreasureItem item = allItems.get(position);
		// A new CheckBox on every call, never reused, so no listener from another row can fire
		// when setChecked runs.
		CheckBox box = new CheckBox(context);
		box.setText(item.name);
		box.setChecked(checkedItems.contains(item));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// Removing first, then adding only when ticked, keeps each item in the list at
				// most once whichever way the box flips.
				checkedItems.remove(item);
				if (isChecked) {
					checkedItems.add(item);
				}
			}
		});
		return box;
	}
}

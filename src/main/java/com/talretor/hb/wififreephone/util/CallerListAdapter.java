package com.talretor.hb.wififreephone.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * The numbers matching the typed digits: name (or the number) over the number.
 */
public class CallerListAdapter extends ArrayAdapter<CallerItem> {
	private CallerLookup lookup;
	private ListView listView;

	public CallerListAdapter(CallerLookup lookup, Context context, int resource, List<CallerItem> items, ListView listView) {
		super(context, resource, items);
		this.lookup = lookup;
		this.listView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and only its two texts are reset.
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		// name must be non-null; an empty name falls back to the number, so ("5551234", "") shows
		// 5551234 on both lines.
		CallerItem item = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.name.length() > 0 ? item.name : item.number);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.number);
		return convertView;
	}
}

/*
 * Acts as both the adapter and the item click and long-click listener of the call-record ListView,
 * and registers itself in the constructor. records gives one row per number, and details maps a
 * number to its calls. selectMode and selectedItems drive multi-select, and every selection change
 * redraws the rows and sends the new count to handler. setSelectMode does not touch selectedItems.
 */
package com.talretor.hb.wififreephone.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talretor.hb.wififreephone.imageload.CallRecordManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 类别: 适配器
 * 功能: 通话记录列表, 每个号码一行 (最近一次通话及次数). 点击: 号码选项 (42); 长按: 进入多选 (43);
 * 多选时点击: 选中或取消 (44, arg1 = 已选数目).
 */
public class CallRecordAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private Context context;
	private List<CallRecordManager.Record> records;
	private HashMap<String, List<CallRecordManager.Record>> details;
	private Handler handler;
	private boolean selectMode;
	// 已选号码
	private HashSet<String> selectedItems = new HashSet<String>();

	public CallRecordAdapter(Context context, List<CallRecordManager.Record> records, ListView listView,
			HashMap<String, List<CallRecordManager.Record>> details, Handler handler) {
		this.context = context;
		this.records = records;
		this.details = details;
		this.handler = handler;
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	public void setRecords(List<CallRecordManager.Record> records) {
		this.records = records;
	}

	public void setDetails(HashMap<String, List<CallRecordManager.Record>> details) {
		this.details = details;
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	public HashSet<String> getSelectedItems() {
		return selectedItems;
	}

	public void selectAll() {
		// Adds every number shown; because it is a set, numbers already chosen are not counted
		// twice, so with 5 rows and 2 already selected arg1 is 5.
		for (CallRecordManager.Record record : records)
			selectedItems.add(record.number);
		notifyDataSetChanged();
		handler.obtainMessage(44, selectedItems.size(), 0).sendToTarget();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_activated_2, parent, false);
		CallRecordManager.Record record = records.get(position);
		// details may lack a number; for example, 3 calls from one number show as name (3), while
		// a single call or no entry shows the name alone.
		List<CallRecordManager.Record> calls = details.get(record.number);
		// A missing or empty name falls back to the number.
		String name = record.name == null || record.name.length() == 0 ? record.number : record.name;
		((TextView) convertView.findViewById(android.R.id.text1)).setText(calls != null && calls.size() > 1 ? name + " (" + calls.size() + ")" : name);
		// 类型: 1 已接, 2 已拨, 3 未接
		String type = record.type == 3 ? "未接" : record.type == 1 ? "已接" : "已拨";
		((TextView) convertView.findViewById(android.R.id.text2)).setText(record.number + "  " + type + "  " + DateFormat.format("MM-dd kk:mm", record.date));
		// Activation is set on every bind so recycled rows do not keep an earlier row's highlight,
		// and outside select mode nothing is highlighted even if selectedItems is not empty.
		convertView.setActivated(selectMode && selectedItems.contains(record.number));
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Outside select mode a tap only reports the row's number with code 42.
		String number = records.get(position).number;
		if (!selectMode) {
			handler.obtainMessage(42, number).sendToTarget();
			return;
		}
		// remove returns false for an unselected number, so each tap flips it.
		if (!selectedItems.remove(number))
			selectedItems.add(number);
		notifyDataSetChanged();
		handler.obtainMessage(44, selectedItems.size(), 0).sendToTarget();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// A long press during select mode changes nothing, but returning true still consumes it,
		// so no normal click follows.
		if (!selectMode) {
			selectMode = true;
			selectedItems.add(records.get(position).number);
			notifyDataSetChanged();
			handler.obtainMessage(43, selectedItems.size(), 0).sendToTarget();
		}
		return true;
	}
}

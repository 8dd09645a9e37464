/*
 * Shows rows of string-keyed maps in a caller-given item layout, writing the values of the first
 * three keys into the first three view ids as text and shading rows in alternating grays.
 */
package com.talretor.hb.wififreephone.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类别: 适配器
 * 功能: 表格式列表适配器
 * 摘要: 呈现表格数据
 */
public class MapListAdapter extends BaseAdapter{
	//infalter生成layout层面的视图
	private LayoutInflater inflater;
	private Context context;	
	//hashmap维护数据源
	private ArrayList<HashMap<String, Object>> rows;
	private int layoutId;
	//item内view ids=项id
	private int[] viewIds;
	//item内view keys=hashmap数据源key
	private String[] keys;
	
	/**
	 * 功能:构造适配器
	 * 摘要:根据hashmap填充表格适配器
	 * @param context 表格所在的界面
	 * @param rows 数据源
	 * @param layoutId item行布局
	 * @param keys 数据源Key，也是各视图展示Key
	 * @param viewIds 各视图展示项id
	 */
	public MapListAdapter(Context context, 
			ArrayList<HashMap<String, Object>> rows, 
			int layoutId, String[] keys, int[] viewIds){
		// keys and viewIds are paired by index; getView reads only their first three entries, so
		// both need at least three, and each row needs a non-null value under those keys because
		// every value is turned to text with toString.
		this.context = context;
		//hashmap维护数据源
		this.rows = rows;
		//item布局
		this.layoutId = layoutId;
		//item内view keys=hashmap数据源key
		this.keys = keys;
		//item内view ids=项id
		this.viewIds = viewIds;
	}
	
	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	//生成视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//创建infalter
		if (convertView == null){
			// The inflater is fetched only when a new row must be inflated, then kept in a field.
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			//layout层面视图
            convertView = inflater.inflate(layoutId, null, false);
        }
		//奇偶行配单元格不同背景
		if (position%2==0){
			// Even positions get the lighter gray and odd ones the darker: position 0 is
			// 241,241,241 and position 1 is 233,233,233.
			convertView.setBackgroundColor(Color.rgb(241, 241, 241));
		}else{
			convertView.setBackgroundColor(Color.rgb(233, 233, 233));
		}
		((TextView)convertView.findViewById(viewIds[0]))
				//数据
				.setText(rows.get(position).get(keys[0]).toString());
		((TextView)convertView.findViewById(viewIds[1]))
				.setText(rows.get(position).get(keys[1]).toString());
		((TextView)convertView.findViewById(viewIds[2]))
				.setText(rows.get(position).get(keys[2]).toString());
		return convertView;
	}
}

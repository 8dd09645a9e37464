package com.talretor.hb.wififreephone.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.talretor.hb.wififreephone.R;
import com.talretor.hb.wififreephone.bean.HandCardInfo;

import java.util.ArrayList;

/**
 * 已输入的充值卡：每行可编辑的卡号（R.id.name）与密码（R.id.password）
 */
public class RecordsAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<HandCardInfo> cards;

	public RecordsAdapter(Context context, ArrayList<HandCardInfo> cards) {
		this.context = context;
		this.cards = cards;
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.hb_fill_records_item, null);
		HandCardInfo card = cards.get(position);
		((EditText) view.findViewById(R.id.name)).setText(card.getCardNumber());
		((EditText) view.findViewById(R.id.password)).setText(card.getPassword());
		return view;
	}
}

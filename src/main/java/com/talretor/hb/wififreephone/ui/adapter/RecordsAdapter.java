/*
 * Lists HandCardInfo cards as rows with editable number and password fields, and writes every edit
 * straight back into the card objects, so the shared list holds what the user typed. getView
 * inflates a fresh row on every call instead of reusing convertView, so each watcher belongs to a
 * new pair of fields and never to a field recycled from another card.
 */
package com.talretor.hb.wififreephone.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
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
		EditText number = (EditText) view.findViewById(R.id.name);
		EditText password = (EditText) view.findViewById(R.id.password);
		// Text is set before the watchers are added, so filling the fields does not write back
		// into the card.
		number.setText(card.getCardNumber());
		password.setText(card.getPassword());
		number.addTextChangedListener(new CardWatcher(card, true));
		password.addTextChangedListener(new CardWatcher(card, false));
		return view;
	}

	/**
	 * 把一行的改动写回它的卡：行离开屏幕后重建时仍显示改过的卡号与密码
	 */
	private static class CardWatcher implements TextWatcher {
		private final HandCardInfo card;
		private final boolean number;

		CardWatcher(HandCardInfo card, boolean number) {
			this.card = card;
			this.number = number;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// One class serves both fields, and the flag picks the setter: true for the card
			// number, false for the password.
			if (number) {
				card.setCardNumber(s.toString());
			} else {
				card.setPassword(s.toString());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}

/*
 * Lists contacts as two-line rows showing the nickname and first phone, and backs a side letter
 * index. prepareData sorts the list by index letter, then by full pinyin, and prepareIndex records
 * the first position of each letter. Run prepareData before prepareIndex, and again after
 * setAdapterData, because the index holds positions in the current order. Each row gets a
 * ContactClickListener for its contact.
 */
package com.talretor.hb.wififreephone.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talretor.hb.wififreephone.util.Contact;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 类别: 适配器
 * 功能: 联络人列表, 按首字母排序并建立字母索引; 点击打开联络人详情或聊天
 */
public class BaseContactAdapter extends BaseAdapter {
	Context context;
	List<Contact> contacts;
	boolean chatEnabled;
	int source;
	int offset;
	// 字母 → 该字母第一位联络人的位置
	private HashMap<String, Integer> letterIndex = new HashMap<String, Integer>();

	public BaseContactAdapter(Context context, List<Contact> contacts, boolean chatEnabled, int source) {
		this.context = context;
		this.contacts = contacts;
		this.chatEnabled = chatEnabled;
		this.source = source;
	}

	public BaseContactAdapter(Context context, List<Contact> contacts, boolean chatEnabled, int source, Handler handler) {
		this(context, contacts, chatEnabled, source);
	}

	public void setAdapterData(List<Contact> data) {
		this.contacts = data;
	}

	// 按索引字母排序
	public void prepareData() {
		// Sorts the caller's list in place, so anyone holding the same list reference sees the new
		// order.
		Collections.sort(contacts, new Comparator<Contact>() {
			public int compare(Contact a, Contact b) {
				int result = letterOf(a).compareTo(letterOf(b));
				// Contacts with the same letter fall back to fullPinyin; String.valueOf turns a
				// null pinyin into the text null, so it sorts like that word instead of throwing.
				return result != 0 ? result : String.valueOf(a.fullPinyin).compareTo(String.valueOf(b.fullPinyin));
			}
		});
	}

	public void prepareIndex() {
		letterIndex.clear();
		for (int i = 0; i < contacts.size(); i++) {
			// After sorting, the first contact met for a letter has its lowest position; for
			// example, sorted letters A, A, B give A at 0 and B at 2.
			if (!letterIndex.containsKey(letterOf(contacts.get(i))))
				letterIndex.put(letterOf(contacts.get(i)), i);
		}
	}

	public int getLetterPosition(String letter) {
		Integer position = letterIndex.get(letter);
		// -1 means no contact has that letter.
		return position == null ? -1 : position;
	}

	// A-Z, 其余为 "#"
	static String letterOf(Contact contact) {
		// For example, initial b gives B, while an initial such as 1, a non-Latin character or any
		// text longer than one character gives #.
		String letter = contact.initial == null ? "#" : contact.initial.toUpperCase();
		return letter.length() == 1 && letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z' ? letter : "#";
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		Contact contact = contacts.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(contact.nickname);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(contact.phones.isEmpty() ? "" : contact.phones.get(0));
		convertView.setOnClickListener(new ContactClickListener(this, contact));
		return convertView;
	}
}

package com.talretor.hb.wififreephone.util;

import android.content.Context;

import com.talretor.hb.wififreephone.imageload.CallRecordManager;
import com.talretor.hb.wififreephone.imageload.ContactStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 拨号匹配: every known number (the contacts', then the call records') with its name; search finds
 * the numbers that contain the typed digits.
 */
public class CallerLookup {
	private Context context;
	// 号码 → 匹配项
	private LinkedHashMap<String, CallerItem> entries = new LinkedHashMap<String, CallerItem>();
	public boolean stopped;

	public CallerLookup(Context context) {
		this.context = context;
	}

	public void load() {
		LinkedHashMap<String, CallerItem> loaded = new LinkedHashMap<String, CallerItem>();
		for (Contact contact : ContactStore.getInstance(context).getContacts()) {
			if (stopped)
				return;
			for (String number : contact.phones)
				loaded.put(number, new CallerItem(number, contact.nickname));
		}
		for (CallRecordManager.Record record : CallRecordManager.getInstance(context).getRecords()) {
			if (!loaded.containsKey(record.number))
				loaded.put(record.number, new CallerItem(record.number, record.name == null ? "" : record.name));
		}
		entries = loaded;
	}

	public CallerGroup search(String digits) {
		CallerGroup group = new CallerGroup();
		// Empty input matches nothing rather than everything.
		if (digits.length() == 0)
			return group;
		for (CallerItem item : entries.values()) {
			if (item.number.contains(digits))
				group.getItems().add(item);
		}
		return group;
	}

	public CallerItem createEntry(String number, String name) {
		return new CallerItem(number, name);
	}

	public void updateEntry(CallerItem item) {
		// Replaces any item with the same number, keeping its place in the map's order.
		entries.put(item.number, item);
	}
}

/*
 * Reads the address book into one Contact per contact id, each holding all of its numbers.
 * loadContacts reads on a new thread and hands the list to the main thread. There the list is
 * stored, the loading flag cleared, the list published on MaxApplication, a broadcast sent, and 41
 * sent to each handler. prepare loads only when nothing is loaded yet, while findContact queries
 * the provider again on the calling thread.
 */
package com.talretor.hb.wififreephone.imageload;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.content.LocalBroadcastManager;

import com.talretor.hb.wififreephone.util.ChatUtil;
import com.talretor.hb.wififreephone.util.Contact;
import com.talretor.hb.wififreephone.util.PinyinUtils;

import alvoVan.max.project.im.MaxApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 本机联系人: read from the phone's address book off the main thread; when done they are kept in
 * MaxApplication.localContacts, announced with contact_loaded_action and 41 to each added handler.
 */
public class ContactStore {
	private static ContactStore instance;
	private Context context;
	/**
	 * Null until the first load finishes; getContacts then returns an empty list, but
	 * getAdapterData returns null.
	 */
	private List<Contact> contacts;
	/**
	 * Set before the thread starts and cleared on the main thread, so calls made during a read
	 * start no second thread.
	 */
	private boolean loading;
	private ArrayList<Handler> handlers = new ArrayList<Handler>();

	private ContactStore(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ContactStore getInstance(Context context) {
		if (instance == null)
			instance = new ContactStore(context);
		return instance;
	}

	public void init() {
		loadContacts();
	}

	// 联系人列表显示前: 还没读过则读取
	public void prepare() {
		if (contacts == null)
			loadContacts();
	}

	public List<Contact> getAdapterData() {
		return contacts;
	}

	public Collection<Contact> getContacts() {
		return contacts == null ? Collections.<Contact>emptyList() : contacts;
	}

	public void addHandler(Handler handler) {
		handlers.add(handler);
	}

	public void removeHandler(Handler handler) {
		handlers.remove(handler);
	}

	public void loadContacts() {
		if (loading)
			return;
		loading = true;
		new Thread() {
			public void run() {
				// The whole provider read runs off the main thread; read returns an empty list on
				// failure, never null.
				final List<Contact> list = read(null, null);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						contacts = list;
						loading = false;
						MaxApplication.getInstance().localContacts = list;
						MaxApplication.getInstance().loadedFlag = true;
						LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("contact_loaded_action"));
						for (Handler handler : new ArrayList<Handler>(handlers))
							handler.sendEmptyMessage(41);
					}
				});
			}
		}.start();
	}

	// 通讯录里有这个号码的联系人
	public Contact findContact(String number) {
		if (number == null)
			return null;
		// Queries the provider for every call instead of using the cached list, so it sees the
		// current address book at the cost of a full read.
		for (Contact contact : read(null, null))
			if (contact.phones.contains(number))
				return contact;
		return null;
	}

	// 每个联系人一项, 号码放在 phones
	private List<Contact> read(String selection, String[] selectionArgs) {
		ArrayList<Contact> list = new ArrayList<Contact>();
		HashMap<Long, Contact> byId = new HashMap<Long, Contact>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Phone.CONTENT_URI,
					new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER }, selection, selectionArgs, null);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (cursor == null)
			return list;
		while (cursor.moveToNext()) {
			// Rows are grouped by contact id: the first row of an id sets name, account and
			// pinyin, and later rows only add numbers.
			Contact contact = byId.get(cursor.getLong(0));
			if (contact == null) {
				contact = new Contact();
				contact.nickname = cursor.getString(1) == null ? "" : cursor.getString(1);
				contact.account = ChatUtil.normalizeNumber(cursor.getString(2));
				contact.pinyins = PinyinUtils.toPinyinArray(contact.nickname);
				contact.fullPinyin = PinyinUtils.joinPinyin(contact.pinyins);
				// The initial is the first letter of the full pinyin, or "#" when the name gives
				// no pinyin, for example an empty name.
				contact.initial = contact.fullPinyin.length() > 0 ? contact.fullPinyin.substring(0, 1) : "#";
				byId.put(cursor.getLong(0), contact);
				list.add(contact);
			}
			// Each number is stored with spaces and dashes removed, so "12-34 56" becomes
			// "123456".
			contact.phones.add(cursor.getString(2).replace(" ", "").replace("-", ""));
		}
		cursor.close();
		return list;
	}
}

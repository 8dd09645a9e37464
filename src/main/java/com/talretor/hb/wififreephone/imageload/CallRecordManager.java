/*
 * Merges the phone's call log with calls kept in the local table into one newest-first list. load
 * rebuilds both views each time: records keeps the newest record per number, and details maps each
 * number to all of its records, newest first. Every write (addRecord, delete, setMissedOnly) ends
 * in load, and the optional handler gets 40 after each load. The constructor loads too, so
 * getInstance already returns filled lists.
 */
package com.talretor.hb.wififreephone.imageload;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.provider.CallLog.Calls;
import android.support.v4.content.LocalBroadcastManager;

import alvoVan.max.db.SqlDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 通话记录: the phone's call log and the app's own calls (table handbb_record), newest first. The
 * records hold one row per number (its latest call), the details every call of each number. After
 * each load the handler gets 40.
 */
public class CallRecordManager {
	/**
	 * Holds the application context only, so no Activity is kept by the singleton.
	 */
	private static CallRecordManager instance;
	private Context context;
	private Handler handler;
	private boolean missedOnly;
	/**
	 * load assigns a new list instead of changing this one, so a list a caller got earlier does
	 * not see later loads.
	 */
	private List<Record> records = new ArrayList<Record>();
	private HashMap<String, List<Record>> details = new HashMap<String, List<Record>>();

	public static class Record {
		public String number;
		public String name;
		// Calls.INCOMING_TYPE 1, OUTGOING_TYPE 2, MISSED_TYPE 3
		public int type;
		public long date;
		public long duration;
	}

	private CallRecordManager(Context context) {
		this.context = context.getApplicationContext();
		load();
	}

	public static synchronized CallRecordManager getInstance(Context context) {
		if (instance == null)
			instance = new CallRecordManager(context);
		return instance;
	}

	private static SQLiteDatabase open() {
		SQLiteDatabase db = new SqlDatabase().getWritableDatabase();
		// Creates the table if it is missing on every open, so no setup step is needed before
		// first use.
		db.execSQL("CREATE TABLE IF NOT EXISTS handbb_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT, type INTEGER, date INTEGER, duration INTEGER)");
		return db;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	// 只显示未接来电
	public void setMissedOnly(boolean missedOnly) {
		this.missedOnly = missedOnly;
		load();
	}

	public List<Record> getRecords() {
		return records;
	}

	public HashMap<String, List<Record>> getDetails() {
		return details;
	}

	public void load() {
		ArrayList<Record> all = new ArrayList<Record>();
		try {
			// Without call-log permission the query throws SecurityException, and the list then
			// holds only the app's own records.
			Cursor cursor = context.getContentResolver().query(Calls.CONTENT_URI,
					new String[] { Calls.NUMBER, Calls.CACHED_NAME, Calls.TYPE, Calls.DATE, Calls.DURATION }, null, null, null);
			read(cursor, all);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		SQLiteDatabase db = open();
		// The column order matches the call-log query, so read maps both cursors the same way.
		read(db.query("handbb_record", new String[] { "number", "name", "type", "date", "duration" }, null, null, null, null, null), all);
		db.close();
		Collections.sort(all, new Comparator<Record>() {
			public int compare(Record a, Record b) {
				// Sorts by date descending: dates 200 and 100 give 200 first, then 100.
				return a.date < b.date ? 1 : a.date > b.date ? -1 : 0;
			}
		});
		ArrayList<Record> latest = new ArrayList<Record>();
		HashMap<String, List<Record>> calls = new HashMap<String, List<Record>>();
		for (Record record : all) {
			// With the missed filter on, other calls are skipped before grouping, so both views
			// then hold missed calls only.
			if (missedOnly && record.type != Calls.MISSED_TYPE)
				continue;
			// Because all is sorted newest first, the first record met for a number is its latest
			// call, and that one goes into records.
			if (!calls.containsKey(record.number)) {
				calls.put(record.number, new ArrayList<Record>());
				latest.add(record);
			}
			calls.get(record.number).add(record);
		}
		records = latest;
		details = calls;
		if (handler != null)
			handler.sendEmptyMessage(40);
	}

	/**
	 * Reads columns by position 0 to 4 (number, name, type, date, duration); a null cursor is
	 * ignored, and the cursor is closed after reading.
	 */
	private static void read(Cursor cursor, List<Record> list) {
		if (cursor == null)
			return;
		while (cursor.moveToNext()) {
			Record record = new Record();
			record.number = cursor.getString(0);
			record.name = cursor.getString(1);
			record.type = cursor.getInt(2);
			record.date = cursor.getLong(3);
			record.duration = cursor.getLong(4);
			list.add(record);
		}
		cursor.close();
	}

	// 本软件拨出的一次通话
	public void addRecord(String number, String name, long duration) {
		ContentValues values = new ContentValues();
		values.put("number", number);
		values.put("name", name);
		values.put("type", Calls.OUTGOING_TYPE);
		// Stores the current time as the date, so the new call sorts first on the next load.
		values.put("date", System.currentTimeMillis());
		values.put("duration", duration);
		SQLiteDatabase db = open();
		db.insert("handbb_record", null, values);
		db.close();
		// Reloads before the broadcast, so receivers that call getRecords already see the new
		// call.
		load();
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("add_handbb_record_action"));
	}

	// 联系人改名后更新本软件记录里的名字
	public static void rename(String number, String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		SQLiteDatabase db = open();
		// Static and not followed by load, so the loaded records keep the old name until the next
		// load.
		db.update("handbb_record", values, "number = ?", new String[] { number });
		db.close();
	}

	// 删除这些号码的全部通话记录
	public void delete(Collection<String> numbers) {
		SQLiteDatabase db = open();
		for (String number : numbers) {
			db.delete("handbb_record", "number = ?", new String[] { number });
			try {
				// Without call-log permission only the app's own rows for the number are deleted.
				context.getContentResolver().delete(Calls.CONTENT_URI, Calls.NUMBER + " = ?", new String[] { number });
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		db.close();
		load();
	}
}

/*
 * Manages the app's own contact entry and a cache of address-book numbers. load fills the numbers
 * set, and canAddEntry needs it: before load it always answers false. hasEntry, updateEntry and
 * addEntry find the entry as the first raw contact of the app's account type. addEntry inserts the
 * entry in one batch and then adds the number to the cache, so canAddEntry turns false afterwards.
 */
package com.talretor.hb.wififreephone.contact;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;

import com.talretor.hb.wififreephone.R;

import alvoVan.max.db.device.DeviceInfo;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The app's own entry in the system address book: one contact under the app's account type,
 * named after the app, with the user's number and a row of the app's mimetype.
 */
public class ContactUtil {

	/**
	 * Null until load runs. Numbers are stored exactly as the provider returns them, so a
	 * formatted number and a plain one count as different.
	 */
	private static HashSet<String> numbers;

	/** The user can switch the entry off (preference "contact_entry_disabled"). */
	public static boolean isEntryDisabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("contact_entry_disabled", false);
	}

	public static boolean isLoaded() {
		return numbers != null;
	}

	/** Reads the numbers of the system contacts once. */
	public static void load(Context context) {
		// Fills a local set and swaps it in at the end, so the field never holds a half-filled
		// set.
		HashSet<String> found = new HashSet<String>();
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		// A null cursor leaves an empty set, which still counts as loaded for isLoaded.
		if (cursor != null) {
			while (cursor.moveToNext())
				found.add(cursor.getString(0));
			cursor.close();
		}
		numbers = found;
	}

	private static long entryId(Context context) {
		// -1 means there is no raw contact of the account type; when there are several, only the
		// first row returned is used.
		long id = -1;
		Cursor cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
				new String[] { ContactsContract.RawContacts._ID }, ContactsContract.RawContacts.ACCOUNT_TYPE + "=?",
				new String[] { context.getString(R.string.accountType) }, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				id = cursor.getLong(0);
			cursor.close();
		}
		return id;
	}

	public static boolean hasEntry(Context context) {
		return entryId(context) >= 0;
	}

	/** Allowed with an account whose number is not in the address book yet, and contacts writable. */
	public static boolean canAddEntry(Context context) {
		String phone = DeviceInfo.getPhoneNumber();
		// Any one of these gives false: an empty phone number, a cache not yet loaded, a number
		// already present, or no write permission.
		return phone.length() > 0 && numbers != null && !numbers.contains(phone)
				&& context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
	}

	/** Puts the user's current number into the entry. */
	public static void updateEntry(Context context) {
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Data.DATA1, DeviceInfo.getPhoneNumber());
		// Updates both the phone row and the app-mimetype row in one call, since both keep the
		// number in DATA1; without an entry the id is -1 and no row matches.
		context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values,
				ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + " IN (?,?)",
				new String[] { "" + entryId(context), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
						context.getString(R.string.mimeType) });
	}

	public static void addEntry(Context context) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Row 0 of the batch is the raw contact, and the three data rows point back to it through
		// back reference 0, so the order of ops must stay as it is.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, context.getString(R.string.accountType))
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, DeviceInfo.getUserId()).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, context.getString(R.string.app_name)).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, DeviceInfo.getPhoneNumber()).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, context.getString(R.string.mimeType))
				.withValue(ContactsContract.Data.DATA1, DeviceInfo.getPhoneNumber()).build());
		try {
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			// Reached only after applyBatch succeeded, so the cache records the number only when
			// the entry was written.
			numbers.add(DeviceInfo.getPhoneNumber());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

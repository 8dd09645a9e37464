package com.talretor.hb.wififreephone.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Contact photos.
 */
public class AvatarUtil {

	/** The photo uri of the contact with this number, or null. */
	public static String getPhotoUri(String number, Context context) {
		String uri = null;
		// Null or empty numbers return at once, without querying the provider.
		if (number == null || number.length() == 0)
			return null;
		Cursor cursor = context.getContentResolver().query(
				Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
				new String[] { ContactsContract.PhoneLookup.PHOTO_URI }, null, null, null);
		if (cursor != null) {
			// Only the first matching contact is used; a contact without a photo also yields null.
			if (cursor.moveToFirst())
				uri = cursor.getString(0);
			cursor.close();
		}
		return uri;
	}
}

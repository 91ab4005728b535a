package com.melteno.service;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * The contact name saved for a phone number, for the band's call and SMS alerts.
 */
class ContactName {

	/**
	 * The name of the first contact with this number; the number itself when there is none or
	 * the contacts may not be read.
	 */
	static String of(Context context, String number) {
		if (number == null || number.length() == 0) {
			return "";
		}
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(number));
		try {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						return cursor.getString(0);
					}
				} finally {
					cursor.close();
				}
			}
		} catch (SecurityException e) {
			// READ_CONTACTS not granted: the number stands for the name.
		}
		return number;
	}
}

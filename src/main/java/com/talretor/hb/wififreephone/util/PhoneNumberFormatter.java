/*
 * Strips a "tel:" scheme and URL escapes, keeps only digits, '*', '#' and '+', then drops a
 * leading +86.
 */
package com.talretor.hb.wififreephone.util;

import android.net.Uri;

/**
 * A number handed in from outside (a tel: address or a formatted number) as plain dial characters.
 */
public class PhoneNumberFormatter {
	public static String format(String number) {
		// For example "tel:%2B8613800000001" decodes to "+8613800000001", passes the filter
		// unchanged and ends as "13800000001".
		if (number.startsWith("tel:"))
			number = Uri.decode(number.substring(4));
		number = number.replaceAll("[^0-9*#+]", "");
		return number.startsWith("+86") ? number.substring(3) : number;
	}
}

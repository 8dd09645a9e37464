/*
 * Loads the prefix table once, in the constructor, and answers lookups from memory. lookup strips
 * the number to digits and drops a country prefix. It then tries the four-digit prefix, then the
 * three-digit one, and caches each answer in MaxApplication.numberCache under the number as it was
 * given.
 */
package com.talretor.hb.wififreephone.imageload;

import android.content.Context;

import alvoVan.max.project.im.MaxApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * 号码归属: a number's area (landline area codes) or carrier (mobile prefixes) from
 * assets/phone_area.txt, lines "prefix<TAB>text"; the longest matching prefix wins. The answer is
 * also kept in MaxApplication's cache.
 */
public class PhoneNumberLookup {
	private static PhoneNumberLookup instance;
	private HashMap<String, String> areas = new HashMap<String, String>();

	private PhoneNumberLookup(Context context) {
		try {
			// A missing or unreadable asset is only logged, which leaves the table empty so every
			// lookup returns "".
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("phone_area.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split("\t");
				// Lines without exactly one tab are skipped.
				if (parts.length == 2)
					areas.put(parts[0], parts[1]);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static synchronized PhoneNumberLookup getInstance(Context context) {
		if (instance == null)
			instance = new PhoneNumberLookup(context);
		return instance;
	}

	// 未知号码返回 ""
	public String lookup(String number) {
		// Example: "+86 010-1234 5678" becomes "8601012345678", which has 13 digits and starts
		// with 86, so it is cut to "01012345678"; then "0101" is tried and then "010".
		String digits = number.replaceAll("[^0-9]", "");
		if (digits.startsWith("0086"))
			digits = digits.substring(4);
		else if (digits.startsWith("86") && digits.length() == 13)
			digits = digits.substring(2);
		String area = "";
		// Numbers with fewer than three digits skip the loop and get "".
		for (int length = Math.min(4, digits.length()); length >= 3; length--) {
			if (areas.containsKey(digits.substring(0, length))) {
				area = areas.get(digits.substring(0, length));
				break;
			}
		}
		// Cached even when empty, so unknown numbers are remembered as well.
		MaxApplication.getInstance().numberCache.put(number, area);
		return area;
	}
}

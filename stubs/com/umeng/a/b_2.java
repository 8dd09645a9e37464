package com.umeng.a;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK's session class (obfuscated names kept): a(Context) on pause,
 * b(Context) on resume. Nothing is reported here.
 */
public class b_2 {

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}

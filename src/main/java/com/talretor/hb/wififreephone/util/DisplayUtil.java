/*
 * Converts dp to pixels and rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.talretor.hb.wififreephone.util;

import android.content.Context;

public class DisplayUtil {

	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

/*
 * Two static helpers for the message list: one renames a number across call records and stored
 * messages and then broadcasts update_record_action, and the other picks a short time format.
 */
package alvoVan.max.db.dao;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.talretor.hb.wififreephone.imageload.CallRecordManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DatabaseCleaner {

	/** 号码存为联系人后: 通话记录和会话改用联系人的名字 */
	public static void clean(Context context, String number, String name) {
		CallRecordManager.rename(number, name);
		MessageDao.rename(context, number, name);
		// The broadcast goes out after both renames, so receivers reload data that already carries
		// the new name.
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("update_record_action"));
	}

	/** 会话时间: 当天只显示时分, 其它日期显示月日 */
	public static String format(long time) {
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
		// Days are compared as yyyy-MM-dd strings in the default time zone. A time earlier today
		// gives e.g. 09:30, while any other day, past or future, gives month and day with no year.
		boolean today = day.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		return new SimpleDateFormat(today ? "HH:mm" : "MM-dd").format(new Date(time));
	}
}

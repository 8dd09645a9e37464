package alvoVan.max.db.dao;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DatabaseCleaner {

	/** 会话时间: 当天只显示时分, 其它日期显示月日 */
	public static String format(long time) {
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
		boolean today = day.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		return new SimpleDateFormat(today ? "HH:mm" : "MM-dd").format(new Date(time));
	}
}

/*
 * Wraps android.util.Log under short names, using the fixed tag "MaxLog" when none is given. It
 * also formats date and time stamps and appends text to files under handbb/log on external
 * storage, which it locates through FileUtils.getFile.
 */
package com.talretor.hb.wififreephone.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志
 */
public class LogUtil {

	private static final String TAG = "MaxLog";

	public static void info(String tag, String msg) {
		// Concatenating with "" turns a null msg into the text "null" before it reaches Log.
		Log.i(tag, "" + msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, "" + msg);
	}

	/**
	 * Same as debug(tag, msg) with the fixed "MaxLog" tag.
	 */
	public static void debug(String msg) {
		Log.d(TAG, "" + msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, "" + msg);
	}

	/**
	 * Logs at verbose level, the lowest of these helpers.
	 */
	public static void print(String msg) {
		Log.v(TAG, "" + msg);
	}

	public static void log(String msg) {
		Log.i(TAG, "" + msg);
	}

	public static void log(String tag, String msg) {
		Log.i(tag, "" + msg);
	}

	public static void info(String msg) {
		Log.i(TAG, "" + msg);
	}

	/**
	 * Eight digits, year then month then day, for example "20240131" style, in the device's time
	 * zone; a new formatter is made on each call.
	 */
	public static String getDateStamp() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/**
	 * Same clock as getDateStamp but with separators and seconds.
	 */
	public static String getTimeStamp() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 追加到外部存储 handbb/log 下的日志文件
	 */
	public static void appendToFile(String fileName, StringBuffer text) {
		// handbb/log is relative to the external storage root, so the file ends up in that folder
		// there.
		File file = FileUtils.getFile("handbb" + File.separator + "log", fileName);
		file.getParentFile().mkdirs();
		try {
			// The true argument opens in append mode, so each call adds to the end instead of
			// replacing the file.
			FileOutputStream out = new FileOutputStream(file, true);
			out.write(text.toString().getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

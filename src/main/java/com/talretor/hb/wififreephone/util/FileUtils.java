/*
 * Reads and writes whole UTF-8 text files. getFile and writeFile resolve a directory relative to
 * the external storage root, but readText takes a full path.
 */
package com.talretor.hb.wififreephone.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写。目录是相对外部存储根目录的路径。
 */
public class FileUtils {

	/**
	 * Does not create anything; the caller or writeFile must make the directories.
	 */
	public static File getFile(String relDir, String name) {
		return new File(new File(Environment.getExternalStorageDirectory(), relDir), name);
	}

	/**
	 * The whole file is read into memory in 4 KB chunks and then decoded as UTF-8 in one step, so
	 * multibyte characters split across chunks decode correctly.
	 */
	public static String readText(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	public static void writeFile(String data, String relDir, String name) throws IOException {
		File file = getFile(relDir, name);
		// Creates any missing parent directories, so writing to a new relDir works on the first
		// call.
		file.getParentFile().mkdirs();
		// Opened without append, so an existing file is replaced by data.
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}

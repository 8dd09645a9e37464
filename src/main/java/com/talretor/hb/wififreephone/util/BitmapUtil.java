package com.talretor.hb.wififreephone.util;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;

/**
 * 读取SD卡handbb目录下的图片(如自定义背景<用户名>bg.jpg)
 */
public class BitmapUtil {
	public static File getFile(String fileName) {
		return new File(Environment.getExternalStorageDirectory() + "/handbb", fileName);
	}

	/**
	 * 文件不存在或无法解码时返回null
	 */
	public static Drawable loadDrawable(String fileName) {
		File file = getFile(fileName);
		if (!file.exists()) {
			return null;
		}
		BitmapDrawable drawable = new BitmapDrawable(file.getPath());
		// A BitmapDrawable built from a path holds a null bitmap when decoding fails, and that
		// case is turned into null here.
		return drawable.getBitmap() == null ? null : drawable;
	}
}

/*
 * Builds an intent for the system crop action that yields a square 160 by 160 image from the given
 * uri. The result goes either to a file on external storage or back in the result data.
 */
package com.talretor.hb.wififreephone.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 头像裁剪: 正方形; 有SD卡时结果写到handbb/temp.jpg, 否则放在返回的"data"里
 */
public class ImageIntentUtil {
	public static Intent getCropIntent(Context context, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		// The output file is used only when external storage is mounted; otherwise the cropped
		// bitmap must be read from the returned data.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File dir = new File(Environment.getExternalStorageDirectory(), "handbb");
			// Makes sure handbb exists so that the crop activity can write temp.jpg into it.
			dir.mkdirs();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, "temp.jpg")));
			// Set to false so that the result is not also passed in memory when a file receives
			// it.
			intent.putExtra("return-data", false);
		} else {
			intent.putExtra("return-data", true);
		}
		return intent;
	}
}

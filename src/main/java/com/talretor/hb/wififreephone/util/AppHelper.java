package com.talretor.hb.wififreephone.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 软件更新：从 url 下载安装包到 SD 卡 handbb 目录，下载完成后交给系统安装
 */
public class AppHelper {
	private final Context context;
	/** 已下载完、尚未交给安装的安装包 */
	File apkFile;

	public AppHelper(Context context) {
		// The application context is kept because the download thread may outlive any activity;
		// this is also why the install intent needs FLAG_ACTIVITY_NEW_TASK.
		this.context = context.getApplicationContext();
	}

	/**
	 * 后台下载，完成后安装；下载失败只记录日志
	 */
	public void download(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File dir = new File(Environment.getExternalStorageDirectory(), "handbb");
				dir.mkdirs();
				// For example, a URL whose path ends in /update/app.apk is saved as
				// handbb/app.apk.
				File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
				try {
					InputStream in = new URL(url).openStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					// Copies in 8 KB chunks until the stream ends.
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
				} catch (IOException e) {
					LogUtil.error("AppHelper", "下载失败: " + url);
					return;
				}
				apkFile = file;
				refresh();
			}
		}).start();
	}

	/**
	 * 有下载完的安装包时打开系统安装界面
	 */
	public synchronized void refresh() {
		// apkFile is cleared after the installer starts, so calling refresh again does not open
		// the same file a second time.
		if (apkFile != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			apkFile = null;
		}
	}
}

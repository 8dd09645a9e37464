/*
 * Downloads images on a pool of two threads and caches each one under DrawableCache.cacheKey(url).
 * It then posts the result to a main-thread handler for the callback. Every load ends in exactly
 * one callback, with null when the download or decoding threw.
 */
package com.talretor.hb.wififreephone.imageload;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.talretor.hb.wififreephone.util.DrawableCache;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按url在后台下载图片, 放入DrawableCache, 再在主线程回调
 */
public class ImageLoader {
	private static ImageLoader instance;
	/**
	 * At most two downloads run at once; further loads wait in the executor's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void load(final String tag, final String url, final ImageLoadCallback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Drawable drawable = null;
				try {
					InputStream in = new URL(url).openStream();
					drawable = Drawable.createFromStream(in, url);
					in.close();
					DrawableCache.put(DrawableCache.cacheKey(url), drawable);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Copied into a final local so the posted Runnable can read it.
				final Drawable result = drawable;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(tag, url, result);
					}
				});
			}
		});
	}
}
